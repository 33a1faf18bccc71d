package com.qualerex.vip.api;

import com.qualerex.vip.model.Area;
import com.qualerex.vip.model.BaseResultStatus;
import com.qualerex.vip.model.ConfigPay;
import com.qualerex.vip.model.Coupons;
import com.qualerex.vip.model.UserComment;
import com.qualerex.vip.model.WeixinConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单相关引用
 */
public interface IOrderApi {

    /**
     * 提交订单
     *
     * @param data   数据
     * @return 检查码
     */
    Map<String, String> commitOrder(JSONObject data);

    /**
     * 确认收货
     *
     * @param data   参数
     * @return 是否成功
     */
    boolean confirmOrder(JSONObject data);

    /**
     * 取消订单
     *
     * @param data   参数
     * @return 是否成功
     */
    boolean cancelOrder(JSONObject data);

    /**
     * 获取充值订单号
     *
     * @param json   参数
     * @return 检查码
     */
    Map<String, String> getRechargeServicerSn(JSONObject json);

    /**
     * 精品用户充值
     *
     * @param data   数据
     * @return 检查码
     */
    BaseResultStatus rechargeServiceCallback(JSONObject data);

    /**
     * 删除订单
     *
     * @param data   参数
     * @return 是否成功
     */
    boolean deleteOrder(JSONObject data);

    /**
     * 投诉订单
     *
     * @param data   数据
     * @return 是否成功
     */
    boolean complainOrder(JSONObject data);

    /**
     * 订单评价
     *
     * @param data   商品参数数组
     * @param fileList 图片列表
     * @return 是否成功
     */
    Boolean commentOrder(JSONObject data, List<String> fileList);

    /**
     * 订单预处理
     *
     * @param data   参数
     * @return 是否成功
     */
    boolean cancelpre(JSONObject data);

    /**
     * 服务商是否在服务区域
     *
     * @param data   参数
     * @return 是否在服务区域
     */
    boolean isInServiceArea(JSONObject data);

    /**
     * 服务商是否处于服务时间
     *
     * @param data   参数
     * @return 服务时间
     */
    Map<String, List<String>> isInServiceTime(JSONObject data);

    /**
     * 获取城市列表
     *
     * @param data   参数
     * @return 城市列表
     */
    ArrayList<Area> getAreaLists(JSONObject data);

    /**
     * 获取省份列表
     *
     * @param data   参数
     * @return 省份列表
     */
    ArrayList<Area> getAreaLists_province(JSONObject data);

    /**
     * 获取支付宝配置信息
     *
     * @param data   参数
     * @return 支付宝配置信息
     */
    ConfigPay getZhiFubao(JSONObject data);

    /**
     * 获取商户订单回调
     *
     * @param data   参数
     * @return 检查码
     */
    BaseResultStatus getNotifyUrl(JSONObject data);


    /**
     * @param data   参数
     * @return 检查码
     */
    BaseResultStatus getVIPNotifyUrl(JSONObject data);

    /**
     * @param data   参数
     * @return 检查码
     */
    Map<String, String> getWeixinAgainOrderSn(JSONObject data);

    /**
     * @param data   参数
     * @return 检查码
     */
    Map<String, String> getVIPAgainOrderSn(JSONObject data);

    /**
     * @param data   参数
     * @return 微信配置信息
     */
    WeixinConfig getWeixinConfig(JSONObject data);

    /**
     * @param data   参数
     * @return 优惠券列表
     */
    List<Coupons> getCouponsList(JSONObject data);

    /**
     * 返回余额支付成功并获取检查码
     *
     * @param data   参数
     * @return 检查码
     */
    Map<String, String> getBalanceOrderSn(JSONObject data);

    /**
     * @param data   参数
     * @return 检查码
     */
    BaseResultStatus rechargePlatformCallback(JSONObject data);

    /**
     * 商户评论列表
     *
     * @param data   参数
     * @return 评论列表
     */
    List<UserComment> getUserCommentList(JSONObject data, int page, String pid);


    /**
     * 所有评论列表
     *
     * @param data   参数
     * @return 评论列表
     */
    List<UserComment> getShopUserCommentList(JSONObject data, int page, String iisDynamic);

    /**
     * @param data   参数
     * @return 订单列表
     */
    Map<String, Object> getOrderLists(JSONObject data);
}
