package com.qualerex.vip.api;

import com.qualerex.vip.model.BaseResultStatus;
import com.qualerex.vip.model.Comment;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.MerchantDeail;
import com.qualerex.vip.model.Protocol;
import com.qualerex.vip.model.Tag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户相关接口
 */
public interface IMerchantApi {

    /**
     * 申请商户
     *
     * @param params 商户属性参数
     * @param token  token
     * @return true 创建商户成功 false 创建失败
     */
    boolean applyForMerchant(JSONObject params, String token);

    /**
     * 获取商户申请状态
     *
     * @param params params
     * @return 状态
     */
    int getApplayMerchantStatus(JSONObject params);


    /**
     * 解绑商户
     *
     * @param params params
     * @return bool true 成功 false失败
     */
    boolean submitUnsubcribeTimes(JSONObject params);

    /**
     * 获取商户列表
     *
     * @param params params
     * @return array
     */
    ArrayList<Merchant> getMerchantList(JSONObject params);

    /**
     * @param tag    分类
     * @param params 其他参数
     * @return 返回商户列表（分类和参数都出来相关的那种）
     */
    ArrayList<Merchant> getMerchantListByTag(JSONObject params, String tag);

    /**
     * 获取商户列表
     *
     * @param params         网络请求协议信息
     * @param keyWord        关键词
     * @return 商户列表
     */
    String getMerchantListByKeyWord(JSONObject params, String keyWord);

    /**
     * 按关键词获取商户列表
     *
     * @param params         网络请求协议信息
     * @param keyWord        关键词
     * @return 商户列表
     * @throws JSONException JSONException
     */
    String getnewMerchantListByKeyWord(JSONObject params, String keyWord) throws JSONException;


    /**
     * 服务商列表
     *
     * @param params params
     * @return array
     */
    ArrayList<Merchant> getServiceUserList(JSONObject params);

    /**
     * 所有商户分类
     *
     * @param params params
     * @return array
     */
    ArrayList<Tag> getTagList(JSONObject params);

    /**
     * 商户详情
     *
     * @param params params
     * @return object
     */
    MerchantDeail getMerchantProductList(JSONObject params);

    /**
     * 订单相关-服务商列表
     *
     * @param data   参数
     * @return map
     */
    Map<String, Object> getOrderManagerLists(JSONObject data);

    /**
     * 添加用户资金账户
     *
     * @param data   参数
     * @return BaseResultStatus
     */
    BaseResultStatus addUserFinanceAccount(JSONObject data);

    /**
     * 资金账户列表
     *
     * @param data   参数
     * @return map
     */
    Map<String, Object> getAccountLists(JSONObject data);

    /**
     * 获取用户的资金账户列表
     *
     * @param params 网络请求协议信息
     * @return 资金账户列表
     * @throws JSONException JSONException
     */
    String getAccountListsforString(JSONObject params) throws JSONException;

    /**
     * 同意或者拒绝取消订单（服务商/商户）
     *
     * @param data   参数
     * @return 是否成功
     */
    boolean agreeOrRejustCancelOrder(JSONObject data);

    /**
     * 接受订单或者拒绝订单
     *
     * @param data   参数
     * @return 是否成功
     */
    boolean receiveOrRejustOrder(JSONObject data);

    /**
     * 添加服务区域
     *
     * @param data   参数
     * @return BaseResultStatus
     */
    BaseResultStatus addServiceArea(JSONObject data);

    /**
     * 评论
     *
     * @param data   参数
     * @return comment list
     */
    ArrayList<Comment> getCommentList(JSONObject data);

    /**
     * 按照实行排序
     *
     * @param data   网络请求协议信息
     * @param sortId sortId
     * @return arrayPro
     */
    ArrayList<Merchant> getMerchanListSort(JSONObject data, int sortId);

    // 根据协议获取商户列表
    String getServiceUserRecommendList(JSONObject jsonObject) throws JSONException;

    /**
     * 按条件获取商户列表
     *
     * @param jsonObject 网络请求协议信息
     * @return 商户列表数据
     */
    String getServiceUserByPrice(JSONObject jsonObject) throws JSONException;

    /**
     * 按最近获取商户列表
     *
     * @param jsonObject 网络请求协议信息
     * @return 根据最近距离获取的商户列表数据
     */
    String getServiceUserByNearby(JSONObject jsonObject) throws JSONException;

    /**
     * 积分兑换商户列表
     *
     * @param jsonObject 网络请求协议信息
     * @return 积分兑换商户列表数据
     * @throws JSONException JSONException
     */
    String serviceTypeList(JSONObject jsonObject) throws JSONException;

    /**
     * 绑定上级手机号
     *
     * @param jsonObject    网络请求协议信息
     * @return 绑定上级手机号
     * @throws JSONException JSONException
     */
    String beVipByInviteCode(JSONObject jsonObject) throws JSONException;

    /**
     *  同城人搜索
     *
     * @param jsonObject    网络请求协议信息
     * @return 同城人搜索
     * @throws JSONException JSONException
     */
    String everyoneSearching(JSONObject jsonObject) throws JSONException;

    /**
     * 申请商户（多张图片）
     *
     * @param jsonObject json对象
     * @param uriList    图片列表
     * @return 申请结果
     * @throws IOException   IO异常
     * @throws JSONException json异常
     */
    String applyForMerchantMorePic(JSONObject jsonObject, List<String> uriList) throws IOException, JSONException;

    /**
     * 注册商户-第三步注册商户
     *
     * @param jsonObject json对象
     * @return RegisterThrd
     */
    String registerStepThrd(JSONObject jsonObject);

    /**
     * 获取商户注册协议
     *
     * @param jsonObject json对象
     * @return 商户注册协议
     */
    Protocol getProtocol(JSONObject jsonObject);
}
