package com.qualerex.vip.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟商户相关接口
 */
public interface IUnionApi {

    /**
     * 获取指定商户的联盟商户列表
     *
     * @param jsonObject    网络请求协议信息
     * @return 获取指定商户的联盟商户列表
     * @throws JSONException JSONException
     */
    String getUnionByServiceUid(JSONObject jsonObject) throws JSONException;
}
