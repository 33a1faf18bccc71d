/*
 * Client calls for the Square module: each method adds app, mod and act to the caller's JSONObject
 * and sends it through the ApiFactory singleton. getServicePhone returns the phone member only
 * when status is 1, getHomePagePic turns a bare JSON array reply into Advert objects, and the
 * remaining two return the raw reply and pass JSONException on.
 */
package com.qualerex.vip.api.impl;

import com.qualerex.vip.api.ISquareApi;
import com.qualerex.vip.api.factory.ApiFactory;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.model.Advert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareApi implements ISquareApi {

	private static final String APP = "api";
	private static final String MOD = "Square";

	private static final String GET_ADVERT_LIST_ACT = "get_spread_ad_list";
	private static final String GET_SERVICE_PHONE_ACT = "phone";
	/**
	 * Returns null on a null reply, a status other than 1, a missing phone member or a parse
	 * failure.
	 */
	@Override
	public String getServicePhone(JSONObject requestMessage){
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_SERVICE_PHONE_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			if(responseStr != null) {
				JSONObject responseObj = new JSONObject(responseStr);
				if(1 == responseObj.getInt("status")) {
					return responseObj.getString("phone");
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}

	/**
	 * A null reply gives null; since the list exists before parsing, a non-array reply gives an
	 * empty list and a bad element ends it early with only the elements before it.
	 */
	@Override
	public List<Advert> getHomePagePic(JSONObject requestMessage){
			List<Advert> advertList = null;
		String responseStr = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_ADVERT_LIST_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			if(responseStr != null) {
				advertList = new ArrayList<Advert>();
				
				JSONArray objList = new JSONArray(responseStr);
				
				for(int i=0;i < objList.length(); i ++) {
					advertList.add(new Advert(objList.getJSONObject(i)));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return advertList;
	}

	private static final String GET_AREAID = "getAreaId";
	/**
	 * Unlike the two methods above, getAreaId and recommendCityList add no token pair; only app,
	 * mod and act are set.
	 */
	@Override
	public String getAreaId(JSONObject requestMessage) throws JSONException {
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", GET_AREAID);
		return ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
		
	}
	
	
	
	private static final String RECOMMEND_CITYLIST = "recommendCityList";
	@Override
	public String recommendCityList(JSONObject requestMessage)
			throws JSONException {
		
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", RECOMMEND_CITYLIST);
		return ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
	}
}
