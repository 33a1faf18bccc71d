/*
 * Builds request messages for a remote user service and turns its JSON replies into app values.
 * Each method writes routing keys app, mod and act into the caller's JSONObject, which it changes
 * in place. Most also add the OAuth token pair from AppContants. The message then goes to the
 * ApiFactory singleton, and the reply string is parsed with org.json or Gson, mostly by checking
 * an integer "status" equal to 1. Outside getServiceUserByUnionId and recharge, JSONException is
 * caught and printed, so callers get a preset value such as false, 0, null, an empty string or a
 * partly filled list instead of an exception. getUserInformation also stores the parsed user in
 * the shared static ThinkO2O.my.
 */
package com.qualerex.vip.api.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.api.IUserApi;
import com.qualerex.vip.api.factory.ApiFactory;
import com.qualerex.vip.application.ThinkO2O;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.core.utils.LogUtils;
import com.qualerex.vip.model.Coupons;
import com.qualerex.vip.model.Course;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.model.UsefulAddress;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state, only string constants, so one instance can serve any number of callers;
 * each call's state lives in the JSONObject it is given.
 */
public class UserApi implements IUserApi{
	public static final String GETSERVICEGROSSED = "getServiceGrossed";
	/**
	 * APP goes in every message's app key; MOD goes in the mod key except in editMerchant and
	 * getServerUserDetail, which use "ServiceUser".
	 */
	public static final String APP = "api";
	public static final String MOD = "User";
	public static final String GET_MYCOURSE_LIST = "collectionlist";
	public static final String GET_COUPONS_ACT = "coupon";
	public static final String GET_USEFUL_ADDRESS_ACT = "addresslist";
	public static final String CHANGE_PASSWORD = "changePwd";
	public static final String ADD_USEFUL_ADDRESS_ACT = "add_address";
	public static final String DEL_USEFULADDRESS = "del_address";
	public static final String GET_USER_INFO_ACT = "get_user_info";
	public static final String CHANGE_COLLECT_STATE_ACT = "collection";
	private static final String RECHARGE = "recharge";
	private static final String LOAD_OWN_PIC_ACT="uploadAvatar";
    private static final String EDIT_OWN_NAME="updateUserInfo";
	private static final String GET_SERVICE_USER_BY_UNIONID = "getServiceUserByUnionId";
	/**
	 * Has the same value as GET_MYCOURSE_LIST. The product and merchant list methods send
	 * identical requests with this act and differ only in the type Gson decodes into.
	 */
	private static final String GET_COLLECT_LIST_ACT = "collectionlist";
	private static final String DELETE_COLLECTED_LIST_ACT = "delete_collection";
	public static final String GET_PAYMENT="get_payment";
	public static final String BANG_PAYMENT="bang_payment";
	private static final String SET_DEFAULT_ADDRESS_ACT = "default_address";
	public static final String GET_COLLECTION = "getCollection";
	public static final String INVITE_CODE = "invite_code";
	public static final String GET_REDS = "get_reds";
	public static final String REDS_BACKNOW = "reds_backnow";
	
	
	/**
	 * Adds the routing and token keys and returns the raw reply without parsing it. A
	 * JSONException from put propagates to the caller, because it is declared rather than caught.
	 */
	@Override
	public String getServiceUserByUnionId(JSONObject requestMessage) throws JSONException{
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", GET_SERVICE_USER_BY_UNIONID);
		requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
		return ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
	}

	/**
	 * Same flow as getServiceUserByUnionId with act "recharge": the raw reply is returned unparsed
	 * and JSONException is passed to the caller.
	 */
	@Override
	public String recharge(JSONObject requestMessage) throws JSONException {
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", RECHARGE);
		requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
		return ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
	}

	/**
	 * Returns the reply's "msg" only when "status" is 1. A null reply, another status, a missing
	 * key or non-JSON text all leave the preset empty string, the last two through the catch.
	 */
	@Override
	public String changeCollectState(JSONObject requestMessage){
		String result="";
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", CHANGE_COLLECT_STATE_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr=ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			if(responseStr != null){
				JSONObject responseObj=new JSONObject(responseStr);
				if(1==responseObj.getInt("status")){
					result = responseObj.getString("msg");
				} 
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null when the reply is null or the text "null" in any letter case; otherwise the
	 * reply must be a top-level JSON array of address objects.
	 */
	@Override
	public List<UsefulAddress> getUsefulAddressList(JSONObject requestMessage){
		List<UsefulAddress> usefulAddressList = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_USEFUL_ADDRESS_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr=ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			
			if(responseStr!=null&&!"null".equalsIgnoreCase(responseStr)){
				// The list is assigned before the loop. A missing key in an element ends the loop
				// through the catch, and the entries added so far are returned: with three
				// elements and the second lacking "default", the result holds one address.
				usefulAddressList = new ArrayList<UsefulAddress>();
				JSONArray responseObj=new JSONArray(responseStr);
				for (int i = 0; i < responseObj.length(); i++) {
					// Each element must carry all five keys, passed to the constructor in the
					// order addr_id, city_names, address, default, city_id.
					usefulAddressList.add(new UsefulAddress(responseObj.getJSONObject(i).getString("addr_id"),responseObj.getJSONObject(i).getString("city_names"), responseObj.getJSONObject(i).getString("address"), responseObj.getJSONObject(i).getString("default"), responseObj.getJSONObject(i).getString("city_id")));
				}
			}else{
				usefulAddressList = null;
			}
		 }catch (JSONException e) {
			 e.printStackTrace();
		}
		return usefulAddressList;
	}

	/**
	 * Gives true only when the reply parses and its "status" is 1. A null reply keeps the preset
	 * false, and a parse failure is logged and also yields false.
	 */
	@Override
	public boolean addUsefulAddressList(JSONObject requestMessage) {
		boolean flag = false;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", ADD_USEFUL_ADDRESS_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr=ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			if(responseStr != null){
				JSONObject responseObj=new JSONObject(responseStr);

			if(1==responseObj.getInt("status"))
			             flag = true;
			else
			             flag = false;
			}
			LogUtils.debugInfo("aaaa", "responseStr == null");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.debugInfo("aaaa", "异常e："+e);
		}
		return flag;
	}

	/**
	 * Returns null when there is no reply or the reply object lacks "data". Otherwise Gson decodes
	 * the text of "data" into an ArrayList of Product.
	 */
	@Override
	public List<Product> getCollectedProductList(JSONObject requestMessage) {
		List<Product> productList = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_COLLECT_LIST_ACT);
			// show is always "2" in the three collected-list methods; only the course list adds a
			// max_mtime value.
			requestMessage.put("show","2");
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			Gson gson = new Gson();
			if(responseStr != null){
				JSONObject jsonObject = new JSONObject(responseStr);
				if(jsonObject!=null&&jsonObject.has("data")){
					// getString on a "data" array yields its JSON text, which Gson parses. The
					// anonymous TypeToken subclass keeps the element type that erasure would drop.
					productList = gson.fromJson(new JSONObject(responseStr).getString("data"), new TypeToken<ArrayList<Product>>() {}.getType());
				}else{
					productList = null;
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	   return productList;
	}

	/**
	 * Sends the same request as getCollectedProductList. Here a reply without "data" makes
	 * getString throw, and the catch leaves the list null.
	 */
	@Override
	public List<Merchant> getCollectedMerchantList(JSONObject requestMessage) {
		List<Merchant> merchantList = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_COLLECT_LIST_ACT);
			requestMessage.put("show","2");
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);

			String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			Gson gson = new Gson();
			
			if(responseStr != null){
				JSONObject js = new JSONObject(responseStr);
				if(js!=null){
					merchantList = gson.fromJson(js.getString("data"), new TypeToken<ArrayList<Merchant>>() {}.getType());
				}else{
					merchantList = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return merchantList;
	}

	/**
	 * Never returns null: the list starts empty, stays empty on a null reply, and keeps any
	 * coupons added before a parse failure. The reply must be a top-level JSON array, with each
	 * element handed whole to the Coupons constructor.
	 */
	@Override
	public List<Coupons> getCouponsList(JSONObject requestMessage){
		List<Coupons>couponsList  = new ArrayList<Coupons>();
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_COUPONS_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			
			String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			if(responseStr != null){
				JSONArray jarray = new JSONArray(responseStr);
				for (int i = 0; i < jarray.length(); i++) {
					couponsList.add(new Coupons(jarray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return couponsList;
	}

	/**
	 * Builds its own message instead of taking one. On success it sets ThinkO2O.my and returns
	 * that same object. A null or unparsable reply returns null and leaves ThinkO2O.my unchanged,
	 * because the assignment happens only after the constructor finishes.
	 */
	@Override
	public UserInfo getUserInformation() {
		JSONObject requestMessage = new JSONObject();
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_USER_INFO_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			
			String resultMessage = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);

			if(resultMessage != null){
				ThinkO2O.my = new UserInfo(new JSONObject(resultMessage));

				System.out.println(" -------------------= "+ThinkO2O.my.toString());
				 return ThinkO2O.my;
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gives true only when the reply's "status" is 1. A null reply, another status or a parse
	 * failure all give false.
	 */
	@Override
	public boolean deleteCollectedList(JSONObject requestMessage) {
		boolean success = false;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", DELETE_COLLECTED_LIST_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			if(responseStr != null){
				JSONObject responseObj=new JSONObject(responseStr);
				if(1==responseObj.getInt("status")){
					success = true;
				}else{
					success = false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Same status check as deleteCollectedList, with act "default_address": true only for status
	 * 1.
	 */
	@Override
	public boolean setDefaultAddress(JSONObject requestMessage) {
		boolean success = false;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", SET_DEFAULT_ADDRESS_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			if(responseStr != null){
				JSONObject responseObj=new JSONObject(responseStr);
				if(1==responseObj.getInt("status")){
					success = true;
				}else{
					success = false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Unlike the GET-based methods, this sends the message and the file path through
	 * uploadFileByPostRequest and returns that call's boolean as is. A failure while adding keys
	 * is only logged, and the upload still runs with whichever keys were set.
	 */
	@Override
	public boolean loadOwnPic(JSONObject requestMessage,String uploadFile) {
		LogUtils.debugInfo("aaaa", "修改用户信息");
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", LOAD_OWN_PIC_ACT);
			requestMessage.put("oauth_token",
					AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.debugInfo("aaaa", "异常"+e);
		}
		System.out.println("---------上传头像---------");
		return ApiFactory.getInstance().uploadFileByPostRequest(requestMessage, uploadFile);
	}

	@Override
	public String editName(JSONObject requestMessage, String name) {
		// Preset to an empty string. If the factory returns null, null is what gets returned.
		String responseStr = "";
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", EDIT_OWN_NAME);
			// The new name travels under the "uname" key together with the usual routing and token
			// keys.
			requestMessage.put("uname", name);
			requestMessage.put("oauth_token",
					AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			// responseStr is assigned before this parse, so a reply that is not valid JSON is
			// still returned as is after the catch.
			if(!TextUtils.isEmpty(responseStr)){
			  JSONObject responseObj=new JSONObject(responseStr);
			  
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseStr;
	}

	/**
	 * Returns the integer "collection" inside "data" when "status" is 1, otherwise 0. For example,
	 * {"status":1,"data":{"collection":1}} gives 1. "data" is read as text and parsed again as its
	 * own object.
	 */
	@Override
	public int isCollection(JSONObject requestMessage) {
		int isCollection=0;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_COLLECTION);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			if(responseStr != null){
				JSONObject js = new JSONObject(responseStr);
				if(js.getInt("status")==1){
					String data = js.getString("data");
					isCollection=new JSONObject(data).getInt("collection");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isCollection;
	}

	@Override
	public boolean editMerchant(JSONObject requestMessage, String name) {
		// Binds the user to the service provider of that name (ServiceUser/addLinkMall).
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", "ServiceUser");
			requestMessage.put("act", "addLinkMall");
			// Identifies the user by uid from AppContants.LOGIN_USER_UID; no OAuth token keys are
			// added to this message.
			requestMessage.put("uid", AppContants.LOGIN_USER_UID);
			requestMessage.put("mallname", name);
			String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			// optInt gives 0 for a missing or non-numeric status, so such replies return false
			// without throwing. A reply that is not JSON at all still throws and ends in the
			// catch, which also returns false.
			return responseStr != null && new JSONObject(responseStr).optInt("status") == 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Does not check "status". A reply without "data" throws inside the try, so the method returns
	 * null, as it does when the reply is null.
	 */
	@Override
	public List<Course> getCollectedCourseList(
			JSONObject requestMessage, String max_mtime) {
		List<Course> courses = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_COLLECT_LIST_ACT);
			requestMessage.put("show","2");
			// max_mtime is passed through unchanged, including null, which org.json's put treats
			// as removing the key.
			requestMessage.put("max_mtime",max_mtime);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);

			String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			if(responseStr != null){
				JSONObject js = new JSONObject(responseStr);
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<Course>>(){}.getType();
			    courses = gson.fromJson(js.getString("data"), listType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return courses;
	}

	@Override
	public Merchant getServerUserDetail(JSONObject requestMessage) {
		Merchant merchant = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", "ServiceUser");
			requestMessage.put("act", "serviceDetail");
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			if(TextUtils.isEmpty(responseStr)){
				merchant = null;
			}else {
				JSONObject responseObj=new JSONObject(responseStr);
				int status=responseObj.getInt("status");
				Gson gson = new Gson();
				if(status==1){
					merchant = gson.fromJson(responseObj.getString("data"), Merchant.class);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return merchant;
	}

	@Override
	public String deleteUsefulAddress(JSONObject requestMessage) {
		String status = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", DEL_USEFULADDRESS);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
			if(TextUtils.isEmpty(responseStr)){
				status = null;
			}else {
				JSONObject responseObj=new JSONObject(responseStr);
				status=responseObj.getString("status");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

}
