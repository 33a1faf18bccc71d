/*
 * Builds the course requests by writing routing keys (app, mod, act) and the OAuth token pair into
 * the caller's JSON object, then sending it through ApiFactory's shared GET call and returning the
 * server's reply text. The four methods differ only in their act value, so a new endpoint needs a
 * new act constant and a method of the same shape.
 */
package com.qualerex.vip.api.impl;

import com.qualerex.vip.api.ICourseApi;
import com.qualerex.vip.api.factory.ApiFactory;
import com.qualerex.vip.constant.AppContants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 CourseApi
 * @功能 课程相关网络请求
 */
public class CourseApi implements ICourseApi {

    // 课程接口的 app mod act
    public static final  String APP = "api";
    /**
     * MOD is the same for every method here, while the act constants below pick the endpoint and
     * are sent as written.
     */
    public static final  String MOD = "Course";
    public static final  String GETCOURSEGROUP = "getCourseGroup";
    public static final  String COURSELIST = "courseList";
    public static final  String COURSERECOMMEND = "courseRecommend";
    public static final  String COURSEINFO = "courseInfo";
    public static final  String MYCOURSELIST = "myCourseList";


    /**
     * @param requestMessage 请求参数
     * @return String
     * @功能 课程列表
     */
    @Override
    public String getCourseList(JSONObject requestMessage) throws JSONException {
        // The caller's object is changed in place, and put overwrites existing keys, so any app,
        // mod or act the caller set is replaced; a null requestMessage fails here with a
        // NullPointerException before any request is sent.
        requestMessage.put("app", APP);
        requestMessage.put("mod", MOD);
        requestMessage.put("act", COURSELIST);
        requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        // Gives null instead of throwing when the request fails, because ApiFactory catches the
        // exception; for example {"page":1} goes out as
        // {"page":1,"app":"api","mod":"Course","act":"courseList"} plus both tokens.
        return ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
    }

    /**
     * @param requestMessage 请求参数
     * @return String
     * @功能 推荐课程
     */
    @Override
    public String getCourseRecommend(JSONObject requestMessage) throws JSONException {
        requestMessage.put("app", APP);
        requestMessage.put("mod", MOD);
        requestMessage.put("act", COURSERECOMMEND);
        requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        return ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
    }

    /**
     * @param requestMessage 请求参数
     * @return String
     * @功能 获取课程信息
     */
    @Override
    public String getCourseInfo(JSONObject requestMessage) throws JSONException {
        requestMessage.put("app", APP);
        requestMessage.put("mod", MOD);
        requestMessage.put("act", COURSEINFO);
        requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        return ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
    }

    /**
     * @param requestMessage 请求参数
     * @return String
     * @功能 获取我的课程列表
     */
    @Override
    public String getMyCourseList(JSONObject requestMessage) throws JSONException {
        requestMessage.put("app", APP);
        requestMessage.put("mod", MOD);
        requestMessage.put("act", MYCOURSELIST);
        requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
        requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
        return ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
    }


}
