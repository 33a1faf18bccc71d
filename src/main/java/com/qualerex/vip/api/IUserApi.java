package com.qualerex.vip.api;

import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.model.Coupons;
import com.qualerex.vip.model.Course;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.model.UsefulAddress;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关接口
 */
public interface IUserApi {

    /**
     * @param data 网络请求协议信息
     * @return 收藏的商户列表
     */
    List<Merchant> getCollectedMerchantList(JSONObject data);

    /**
     * 收藏的课程列表
     *
     * @param data   网络请求协议信息
     * @param tag
     * @return 课程列表
     */
    List<Course> getCollectedCourseList(JSONObject data, String tag);

    /**
     * 查看用户是否已经收藏商品
     *
     * @param data 网络请求协议信息
     * @return 是否已经收藏商品
     */
    int isCollection(JSONObject data);
    String changeCollectState(JSONObject data);

    /**
     * 我的收藏商品列表数据
     *
     * @param data 网络请求协议信息
     * @return 收藏列表数据
     */
    List<Product> getCollectedProductList(JSONObject data);

    /**
     * 收藏商品上下和删除操作
     *
     * @param data 网络请求协议信息
     */
    boolean deleteCollectedList(JSONObject data);


    /**
     * 获取收货地址数据列表
     *
     * @param data 网络请求协议信息
     * @return 获取地址数据列表
     */
    List<UsefulAddress> getUsefulAddressList(JSONObject data);

    /**
     * 添加收货地址
     *
     * @param data 网络请求协议信息
     * @return 添加收货列表结果
     */
    boolean addUsefulAddressList(JSONObject data);

    /**
     * 设置默认收货地址
     *
     * @param data 网络请求协议信息
     * @return 设置默认地址结果
     */
    boolean setDefaultAddress(JSONObject data);

    /**
     * 删除收货地址
     *
     * @param data 网络请求协议信息
     * @return 删除结果
     */
    String deleteUsefulAddress(JSONObject data);

    /**
     * 修改名字
     *
     * @param data 网络请求协议信息
     * @return 是否修改成功
     */
    String editName(JSONObject data, String namej);

    /**
     * 修改个人图片头像
     *
     * @param data 网络请求协议信息
     * @return 是否修改成功
     */
    boolean loadOwnPic(JSONObject data, String option);

    /**
     * @param data 网络请求协议信息
     * @return Merchant对象
     */
    Merchant getServerUserDetail(JSONObject data);


    /**
     * 用户充值金额
     *
     * @param data 网络请求协议信息
     * @return 充值结果
     */
    String recharge(JSONObject data) throws JSONException;

    /**
     * 获取个人字段介绍
     *
     * @return 返回个人信息对象
     */
    UserInfo getUserInformation();

    /**
     * 优惠券列表
     *
     * @param data 接口数据
     * @return 优惠券列表
     */
    List<Coupons> getCouponsList(JSONObject data);

    /**
     * 编辑商户信息
     *
     * @param data 接口数据
     * @return 是否修改成功
     */
    boolean editMerchant(JSONObject data, String shopName);

    /**
     * Returns the raw response body as a String rather than parsed objects, like the other
     * JSONObject-in, String-out methods here. Callers parse it themselves and must handle
     * JSONException.
     */
    String getServiceUserByUnionId(JSONObject jsonObject) throws JSONException;
}
