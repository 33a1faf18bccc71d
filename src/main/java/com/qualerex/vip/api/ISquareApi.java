package com.qualerex.vip.api;

import com.qualerex.vip.model.Advert;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场相关接口
 */
public interface ISquareApi {
    /**
     * 首页图片首图
     * @param data 协议
     * @return 首页图片fist
     */

    List<Advert> getHomePagePic(JSONObject data);

    /**
     * 服务电话
     * @param data 协议
     * @return 电话
     */
    String getServicePhone(JSONObject data);

    /**
     * ID
     * @param json 参数
     * @return 地址
     * @throws JSONException 异常
     */
    String getAreaId(JSONObject json) throws JSONException;


    /**
     * 首页推荐城市
     *
     * @param json 广场相关协议
     * @return 首页城市推荐
     * @throws JSONException JSONException
     */
    String recommendCityList(JSONObject json) throws JSONException;

}
