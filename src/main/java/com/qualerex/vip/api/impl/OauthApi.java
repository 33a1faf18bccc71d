/*
 * Builds requests for one server module's account, city, home style, about, password and feedback
 * calls, sends them through the ApiFactory singleton and turns some replies into model objects.
 * Each method writes the shared APP and MOD values and its own act name into the caller's
 * JSONObject. That changes the passed object and overwrites any earlier values under those keys.
 * Every call uses the GET helper except the password change, which posts. The home style, password
 * and feedback calls also add the token pair from AppContants.
 */
package com.qualerex.vip.api.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qualerex.vip.api.IOauthApi;
import com.qualerex.vip.api.factory.ApiFactory;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.utils.LogUtils;
import com.qualerex.vip.model.City;
import com.qualerex.vip.model.HomeStyle;
import com.qualerex.vip.model.UsInformation;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthApi implements IOauthApi {

	/**
	 * APP and MOD go into every request; each act constant below is used by exactly one method.
	 */
	private static final String APP = "api";
	private static final String MOD = "Oauth";
	private static final String LOGIN_ACT = "authorize";
    private static final String NEW_LOGIN_ACT = "newAuthorize";
	private static final String NEW_REGISTER_STEP_ONE = "newRegister";
	private static final String NEW_REGISTER_STEP_TWO = "doStep2";
	private static final String ADDRESS_ACT = "get_area_list";
	private static final String GET_SECURITY_CODE_ACT = "sendloginSMS";
    private static final String NEW_SEND_LOGIN_SMS = "newSendloginSMS";
	private static final String GET_HOME_STYLE = "style";
	private static final String GET_ABOUT_INFORMATION = "about";
	private static final String CHANGE_PASSWORD = "changePwd";
	private static final String FEEDBACK = "feedback";

	@Override
	public String registerStepOne(JSONObject request) {
		try {
			request.put("app", APP);
			request.put("mod", MOD);
			request.put("act", NEW_REGISTER_STEP_ONE);
		} catch (JSONException e) {
			// A failed put is only printed; the request is still sent with whatever keys were set
			// before the failure.
			e.printStackTrace();
		}
		return ApiFactory.getInstance().getInputStreamByGetRequest(request);
	}

	@Override
	public String registerStepTwo(JSONObject request) {
		try {
			request.put("app", APP);
			request.put("mod", MOD);
			request.put("act", NEW_REGISTER_STEP_TWO);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ApiFactory.getInstance().getInputStreamByGetRequest(request);
	}

	@Override
	public String getLoginInfo(JSONObject request) {
        try {
            request.put("app", APP);
            request.put("mod", MOD);
            request.put("act", LOGIN_ACT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiFactory.getInstance().getInputStreamByGetRequest(request);
	}

    @Override
    public String getNewLoginInfo(JSONObject request) {
        try {
            request.put("app", APP);
            request.put("mod", MOD);
            request.put("act", NEW_LOGIN_ACT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiFactory.getInstance().getInputStreamByGetRequest(request);
    }

	@Override
	public ArrayList<City> getCity(JSONObject request) {
		// Stays null when there is no reply at all, so callers can tell that case apart from the
		// empty list returned for a reply with no city groups.
		ArrayList<City> results = null;
		try {
			request.put("app", APP);
			request.put("mod", MOD);
			request.put("act", ADDRESS_ACT);
			String cityInfo = ApiFactory.getInstance().getInputStreamByGetRequest(request);
			if (cityInfo != null) {
				results = new ArrayList<City>();
				JSONObject object = new JSONObject(cityInfo);
				// The "#" group is read before the letters, so its cities come first in the list.
				// Every entry needs city_id and city_name, or getString throws.
				if (object.has("#") && object.get("#") instanceof JSONObject) {
					JSONObject cityObjects = object.getJSONObject("#");
					@SuppressWarnings("unchecked")
					Iterator<String> iterator = cityObjects.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						JSONObject obj = cityObjects.getJSONObject(key);
						String city_id = obj.getString("city_id");
						String city_name = obj.getString("city_name");
						City c = new City(city_id, city_name, "#");
						results.add(c);
					}
				}
				// cities grouped under the letters 'A' to 'Z'
				for (int i = 65; i <= 90; i++) {
					String letter = "" + (char) i;
					// opt returns null for an absent letter, so missing or non-object groups are
					// skipped without throwing.
					if (object.opt(letter) instanceof JSONObject) {
						JSONObject cityObjects = object.getJSONObject(letter);
						@SuppressWarnings("unchecked")
						Iterator<String> iterator = cityObjects.keys();
						while (iterator.hasNext()) {
							String key = iterator.next();
							JSONObject obj = cityObjects.getJSONObject(key);
							String city_id = obj.getString("city_id");
							String city_name = obj.getString("city_name");
							City c = new City(city_id, city_name, letter);
							results.add(c);
						}
					}
				}
				
			}
		} catch (JSONException e) {
			// A parse failure stops the walk but keeps the cities already added, so the caller may
			// get a partial list.
			e.printStackTrace();
		}
		return results;
	}

	@Override
	public String getSecurityCode(JSONObject request) {
		try {
			request.put("app", APP);
			request.put("mod", MOD);
			request.put("act", GET_SECURITY_CODE_ACT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ApiFactory.getInstance().getInputStreamByGetRequest(request);
	}

    @Override
    public String getRegisterSecurityCode(JSONObject request) {
        try {
            request.put("app", APP);
            request.put("mod", MOD);
            request.put("act", NEW_SEND_LOGIN_SMS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiFactory.getInstance().getInputStreamByGetRequest(request);
    }

	@Override
	public HomeStyle getHomeStyle(JSONObject requestMessage) {
		HomeStyle homeStyle = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_HOME_STYLE);
			// Unlike most calls here, style needs the token pair from AppContants.
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseString = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			// A null or empty reply gives null without parsing; the fields are read by the
			// HomeStyle constructor.
			if (!TextUtils.isEmpty(responseString)) {
				JSONObject jsonObject = new JSONObject(responseString);
				homeStyle = new HomeStyle(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.debugInfo("OauthApi", "异常" + e);
		}
		return homeStyle;
	}

	@Override
	public UsInformation getAboutUs(JSONObject requestMessage) {
		// This is the only method that accepts a null request; a fresh object replaces it.
		if (requestMessage == null) {
			requestMessage = new JSONObject();
		}
		String result;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_ABOUT_INFORMATION);
			result = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			if (!TextUtils.isEmpty(result)) {
				Gson gson = new Gson();
				// parsed only to reject responses that are not valid JSON
				new JSONObject(result);
				// Gson maps the same text onto UsInformation. A JSONException returns null, as an
				// empty reply does.
				return gson.fromJson(result, UsInformation.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String changePassWord(JSONObject requestMessage, String oldPass, String newPass) {
		// This empty string is returned only if a JSONException ends the try before the response
		// is read.
		String responseString = "";
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", CHANGE_PASSWORD);
			requestMessage.put("password", oldPass);
			requestMessage.put("new_password", newPass);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			// Sent as a POST form, so the passwords stay out of the request's address.
			JSONObject response = ApiFactory.getInstance().getJsonResponseByPostRequest(requestMessage);
			// A null response, or one whose text is empty, becomes null, so callers check a single
			// null case.
			responseString = response == null ? null : response.toString();
			if (TextUtils.isEmpty(responseString)) {
				responseString = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseString;
	}

	@Override
	public String feedBack(JSONObject requestMessage, String content, int type, String email) {
		String responseString = "";
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", FEEDBACK);
			requestMessage.put("feedback", content);
			requestMessage.put("email", email);
			// The type number is sent as text, so 2 becomes "2".
			requestMessage.put("type", type + "");
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			responseString = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			// An empty reply is normalised to null, the same way as in changePassWord.
			if (TextUtils.isEmpty(responseString)) {
				responseString = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseString;

	}
	
}
