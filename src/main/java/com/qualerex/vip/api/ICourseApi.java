package com.qualerex.vip.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interface ICourseApi
 */
public interface ICourseApi {
    /**
     * 课程推荐
     *
     * @param jsonObject 转化后的jsonToken
     * @return 推荐信息json
     * @throws JSONException
     */
    String getCourseRecommend(JSONObject jsonObject) throws JSONException;

    /**
     * 课程信息
     *
     * @param jsonObject 转化后的jsonToken
     * @return 课程信息json
     * @throws JSONException 异常
     */
    String getCourseInfo(JSONObject jsonObject) throws JSONException;


    /**
     * 全部课程
     *
     * @param jsonObject 转化后的jsonToken
     * @return 全部课程json
     * @throws JSONException 异常
     */
    String getCourseList(JSONObject jsonObject) throws JSONException;

    /**
     * 我的课程（已预约/已购买）
     *
     * @param jsonObject 转化后的jsonToken
     * @return 返回信息
     * @throws JSONException 异常
     */
    String getMyCourseList(JSONObject jsonObject) throws JSONException;
}
