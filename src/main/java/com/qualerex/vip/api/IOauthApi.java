package com.qualerex.vip.api;

import com.qualerex.vip.model.City;
import com.qualerex.vip.model.HomeStyle;
import com.qualerex.vip.model.UsInformation;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 登录相关接口
 */
public interface IOauthApi {

    /**
     * 首页界面数据
     *
     * @param json 网络请求协议信息
     * @return 首页界面数据
     */
    HomeStyle getHomeStyle(JSONObject json);

    /**
     * 登录信息
     *
     * @param data 网络请求协议信息
     * @return 用户登录信息
     */
    String getLoginInfo(JSONObject data);


    /**
     * 登录信息
     *
     * @param json 网络请求协议信息
     * @return 用户登录信息
     */
    String getNewLoginInfo(JSONObject json);


    /**
     * 注册步骤一
     * @param json 网络请求协议信息
     * @return 获取注册步骤一的结果
     */
    String registerStepOne(JSONObject json);



    /**
     * 注册步骤二
     * @param json 网络请求协议信息
     * @return 获取注册步骤二的结果
     */
    String registerStepTwo(JSONObject json);

    /**
     * 获取验证码
     * @param json 网络请求协议信息
     * @return 验证码获取的结果
     */
    String getSecurityCode(JSONObject json);

    /**
     * 获取城市列表
     *
     * @param json 网络请求协议信息
     * @return 城市列表
     */
    ArrayList<City> getCity(JSONObject json);


    /**
     * 获取校验码
     *
     * @param data       参数
     * @return 校验码
     */
    String getRegisterSecurityCode(JSONObject data);

    /**
     * 获取关于我们页面信息
     *
     * @param data   参数
     * @return 关于我们信息
     */
    UsInformation getAboutUs(JSONObject data);

    /**
     * 修改密码
     *
     * @param json          网络请求协议信息
     * @param oldPassword   原密码
     * @param newPassword   新密码
     * @return 修改密码的结果
     */
    String changePassWord(JSONObject json, String oldPassword, String newPassword);


    /**
     * 意见反馈
     *
     * @param json 网络请求协议信息
     * @param msg  内容
     * @param type 类型
     * @param cellphone 手机号
     * @return checkCode
     */
    String feedBack(JSONObject json, String msg, int type, String cellphone);
}
