/*
 * Single client call for the Union module: getUnionByServiceUid adds app, mod, act and the OAuth
 * token pair from AppContants to the caller's JSONObject, sends it through the ApiFactory
 * singleton and returns the raw reply, leaving JSONException to the caller.
 */
package com.qualerex.vip.api.impl;

import com.qualerex.vip.api.IUnionApi;
import com.qualerex.vip.api.factory.ApiFactory;
import com.qualerex.vip.constant.AppContants;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionApi implements IUnionApi{

	private static final String APP = "api";
	private static final String MOD = "Union";

	private static final String GET_UNION_BY_SERVICEUID = "getUnionByServiceUid";

	@Override
	public String getUnionByServiceUid(JSONObject requestMessage) throws JSONException {
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", GET_UNION_BY_SERVICEUID);
		requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
		return ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
	}

	
}
