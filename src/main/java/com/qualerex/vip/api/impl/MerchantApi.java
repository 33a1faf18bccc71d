/*
 * Builds requests for the "ServiceUser" module of a remote API and turns the replies into model
 * objects. Each method writes "app", "mod" and an "act" value into the caller's JSONObject, most
 * also add the oauth token pair, and then pass it to the ApiFactory singleton's GET call or its
 * file-upload POST call. The class keeps no state of its own, but the request object is changed in
 * place: put replaces "act" on a later call, while keys such as "name", "order" or "tag_id" stay
 * until the caller removes them. Most methods print a JSONException and return null, false or -1
 * instead of throwing; a few declare it and let it propagate.
 */
package com.qualerex.vip.api.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.api.IMerchantApi;
import com.qualerex.vip.api.factory.ApiFactory;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.utils.LogUtils;
import com.qualerex.vip.model.BaseResultStatus;
import com.qualerex.vip.model.Comment;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.MerchantDeail;
import com.qualerex.vip.model.Order;
import com.qualerex.vip.model.Protocol;
import com.qualerex.vip.model.Tag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only constant strings and no instance fields; every method reads the same constants and
 * works only on the request object it is given.
 */
public class MerchantApi implements IMerchantApi {

	/**
	 * APP and MOD are the same for every request here; only the "act" value below picks the server
	 * operation.
	 */
	public static final String APP = "api";
	public static final String MOD = "ServiceUser";
	/**
	 * Shared by five methods. getMerchantList expects a JSON object with a "data" field; the sort
	 * and tag variants expect a top-level JSON array, and the keyword variants return the raw
	 * string.
	 */
	public static final String GET_MERCHANT_LIST_ACT = "serviceuserlist";
	public static final String GET_MERCHANT_PRODUCT_LIST_ACT = "mindAuditProduceList";
	public static final String GET_COMMENT_LIST_ACT = "commentlist";
	public static final String ADD_SERVICE_AREA_ACT = "service_area";
	/**
	 * Used by both the single-file and the multi-file application uploads.
	 */
	public static final String APPLY_FOR_MERCHANT_ACT = "apply";
	public static final String RECEIVE_ORDER_OR_NOT_ACT = "confirm_order";
	public static final String GET_ORDER_MANAGER_LIST_ACT = "service_order";
	public static final String AGREE_CANCEL_ORDER_OR_NOT_ACT = "ordermanage";
	public static final String SUBMIT_UNSUBCRIBE_TIMES = "time_management";
	public static final String MERCHANT_FINANCE_ACT = "finance";
	/**
	 * Used by getAccountListsforString, which returns the raw reply, and by getAccountLists, which
	 * parses it into a map.
	 */
	public static final String GET_ACCOUNT_LIST_ACT = "statistics_order";
	public static final String GET_MERCHANT_LIST_TAG_ACT = "servicetopTag";
	public static final String GET_APPLAYMERCHANT_STATUS = "review";
	public static final String GET_PROTOCOL = "protocol";
	public static final String NEW_REGISTER_STEP_THRD = "addLinkMall";
	public static final String SERVICE_TYPE_LIST = "serviceTypeList";
	public static final String GET_SERVICE_USER_BY_PRICE = "getServiceUserByPrice";
	public static final String ADDBANKCART = "addBankcart";
	public static final String GET_SERVICEUSER_BY_NEARBY = "getServiceUserByNearby";
	public static final String SERVICEUSERRECOMMENDLIST = "serviceUserRecommendList";
	public static final String EVERYONE_SEARCHING = "everyoneSearching";
	public static final String GET_SERVICE_USER_LIST = "getServiceUserList";
	public static final String BE_VIP_BY_INVITE_CODE = "beVipByInviteCode";

	@Override
	public String beVipByInviteCode(JSONObject requestMessage)
			throws JSONException {
		// JSONException from put is declared rather than caught, so a failed put stops the request
		// before anything is sent.
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", BE_VIP_BY_INVITE_CODE);
		requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		requestMessage.put("oauth_token_secret",
				AppContants.OAUCH_TOKEN_SECRET_VALUE);
		return ApiFactory.getInstance().getInputStreamByGetRequest(
				requestMessage);
	}

	@Override
	public String serviceTypeList(JSONObject requestMessage)
			throws JSONException {
		// No oauth token pair is added here. The same holds for the nearby, search, recommend and
		// register-step requests.
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", SERVICE_TYPE_LIST);
		return ApiFactory.getInstance().getInputStreamByGetRequest(
				requestMessage);
	}

	@Override
	public String getServiceUserByPrice(JSONObject requestMessage)
			throws JSONException {
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", GET_SERVICE_USER_BY_PRICE);
		requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		requestMessage.put("oauth_token_secret",
				AppContants.OAUCH_TOKEN_SECRET_VALUE);
		return ApiFactory.getInstance().getInputStreamByGetRequest(
				requestMessage);
	}

	@Override
	public String getAccountListsforString(JSONObject requestMessage)
			throws JSONException {
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", GET_ACCOUNT_LIST_ACT);
		requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		requestMessage.put("oauth_token_secret",
				AppContants.OAUCH_TOKEN_SECRET_VALUE);
		return ApiFactory.getInstance().getInputStreamByGetRequest(
				requestMessage);
	}

	@Override
	public String getServiceUserByNearby(JSONObject requestMessage)
			throws JSONException {
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", GET_SERVICEUSER_BY_NEARBY);
		return ApiFactory.getInstance().getInputStreamByGetRequest(
				requestMessage);
	}

	@Override
	public String everyoneSearching(JSONObject requestMessage)
			throws JSONException {
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", EVERYONE_SEARCHING);
		return ApiFactory.getInstance().getInputStreamByGetRequest(
				requestMessage);
	}

	@Override
	public String getServiceUserRecommendList(JSONObject requestMessage)
			throws JSONException {
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", SERVICEUSERRECOMMENDLIST);
		return ApiFactory.getInstance().getInputStreamByGetRequest(
				requestMessage);
	}

	@Override
	public String registerStepThrd(JSONObject requestMessage) {
		// A failed put is only printed; the request is still sent with whatever keys were already
		// added.
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", NEW_REGISTER_STEP_THRD);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ApiFactory.getInstance().getInputStreamByGetRequest(
				requestMessage);
	}

	@Override
	public ArrayList<Tag> getTagList(JSONObject requestMessage) {
		ArrayList<Tag> tagList = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_MERCHANT_LIST_TAG_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				// The list exists before parsing, but a non-array body or a malformed element
				// returns null.
				tagList = new ArrayList<Tag>();
				// The reply must be a top-level array of objects, each with string fields "tag_id"
				// and "tag_name", for example [{"tag_id":"3","tag_name":"x"}] gives one Tag.
				JSONArray objList = new JSONArray(responseStr);
				for (int i = 0; i < objList.length(); i++) {
					tagList.add(new Tag(objList.getJSONObject(i).getString(
							"tag_id"), objList.getJSONObject(i).getString(
							"tag_name")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tagList = null;
		}
		return tagList;
	}

	/**
	 * Returns null both when the reply is null and when it does not parse as an object, so callers
	 * must check for null before reading a status.
	 */
	@Override
	public BaseResultStatus addUserFinanceAccount(JSONObject requestMessage) {
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", MERCHANT_FINANCE_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseString = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseString != null) {
				JSONObject jobj = new JSONObject(responseString);
				return new BaseResultStatus(jobj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public ArrayList<Merchant> getMerchantList(JSONObject requestMessage) {
		ArrayList<Merchant> merchantList = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_MERCHANT_LIST_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				// Unlike the array-based list methods, the reply is an object whose "data" field
				// is read as a string and handed to Gson with a list TypeToken. Gson reports bad
				// JSON with its own unchecked exceptions, which this catch block does not handle.
				Gson g = new Gson();
				JSONObject obj = new JSONObject(responseStr);
				merchantList = g.fromJson(obj.getString("data"),
						new TypeToken<ArrayList<Merchant>>() {
						}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return merchantList;
	}

	@Override
	public ArrayList<Merchant> getServiceUserList(JSONObject requestMessage) {
		ArrayList<Merchant> merchantList = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_SERVICE_USER_LIST);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				// The list is created before parsing and the catch does not reset it. A body that
				// is not an array therefore returns an empty list, and a failure at element 2
				// returns a list holding elements 0 and 1.
				merchantList = new ArrayList<Merchant>();
				JSONArray objList = new JSONArray(responseStr);
				for (int i = 0; i < objList.length(); i++) {
					merchantList.add(new Merchant(objList.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return merchantList;
	}

	@Override
	public MerchantDeail getMerchantProductList(JSONObject requestMessage) {
		MerchantDeail detail = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_MERCHANT_PRODUCT_LIST_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				JSONObject js = new JSONObject(responseStr);
				Gson g = new Gson();
				// As in getMerchantList, the detail is read from the "data" field through Gson,
				// not through a JSONObject constructor.
				detail = g.fromJson(js.getString("data"), MerchantDeail.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail;
	}

	@Override
	public ArrayList<Comment> getCommentList(JSONObject requestMessage) {
		ArrayList<Comment> commentList = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_COMMENT_LIST_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				// Same partial-result rule as getServiceUserList: a failing element leaves the
				// entries parsed before it in the returned list.
				commentList = new ArrayList<Comment>();
				JSONArray objList = new JSONArray(responseStr);
				for (int i = 0; i < objList.length(); i++) {
					commentList.add(new Comment(objList.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentList;
	}

	/**
	 * Same null-on-failure contract as addUserFinanceAccount; only the "act" value differs.
	 */
	@Override
	public BaseResultStatus addServiceArea(JSONObject requestMessage) {
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", ADD_SERVICE_AREA_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseString = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseString != null) {
				JSONObject jobj = new JSONObject(responseString);
				return new BaseResultStatus(jobj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean applyForMerchant(JSONObject requestMessage,
			String uploadFile) {
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", APPLY_FOR_MERCHANT_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sends the request and one file path through the factory's upload call, and returns its
		// boolean as is; the puts above cannot stop the upload.
		return ApiFactory.getInstance().uploadFileByPostRequest(requestMessage,
				uploadFile);
	}

	@Override
	public String getMerchantListByKeyWord(JSONObject requestMessage, String key) {
		String responseStr = null;
		try {

			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_MERCHANT_LIST_ACT);
			// Stays on requestMessage after the call, so reusing the object for another
			// merchant-list request still filters by this name.
			requestMessage.put("name", key);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			// On a JSONException from put, the request is skipped and null is returned, which
			// looks the same as a null reply.
			responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(
					requestMessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseStr;
	}

	@Override
	public String getnewMerchantListByKeyWord(JSONObject requestMessage,
			String key) throws JSONException {
		String responseStr = null;

		// Same request as getMerchantListByKeyWord, but a failed put throws to the caller instead
		// of returning null.
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", GET_MERCHANT_LIST_ACT);
		requestMessage.put("name", key);
		requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		requestMessage.put("oauth_token_secret",
				AppContants.OAUCH_TOKEN_SECRET_VALUE);
		responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(
				requestMessage);

		return responseStr;
	}

	@Override
	public ArrayList<Merchant> getMerchanListSort(JSONObject requestMessage,
			int temp) {
		ArrayList<Merchant> merchantList = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_MERCHANT_LIST_ACT);
			// Stored as an int; the value is passed through unchecked.
			requestMessage.put("order", temp);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				// Same partial-list rule as getServiceUserList when an element fails to parse.
				merchantList = new ArrayList<Merchant>();
				JSONArray objList = new JSONArray(responseStr);
				for (int i = 0; i < objList.length(); i++) {
					merchantList.add(new Merchant(objList.getJSONObject(i)));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return merchantList;
	}

	@Override
	public boolean receiveOrRejustOrder(JSONObject requestMessage) {
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", RECEIVE_ORDER_OR_NOT_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				// Only a status of exactly 1 gives true. A null reply, any other status, or a
				// missing or non-numeric "status" (a JSONException) all give false, so false does
				// not tell these cases apart.
				if (1 == new JSONObject(responseStr).getInt("status")) {
					return true;
				} else {
					return false;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean agreeOrRejustCancelOrder(JSONObject requestMessage) {
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", AGREE_CANCEL_ORDER_OR_NOT_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				// Same status-1 rule as receiveOrRejustOrder, with a different "act".
				if (1 == new JSONObject(responseStr).getInt("status")) {
					return true;
				} else {
					return false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public Map<String, Object> getOrderManagerLists(JSONObject requestMessage) {
		Map<String, Object> orderMap = null;// 我的订单
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_ORDER_MANAGER_LIST_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				// The map is created before parsing. A response that fails to parse returns null.
				orderMap = new HashMap<String, Object>();
				JSONObject obj = new JSONObject(responseStr);
				// getJSONArray throws when "data" is missing or is not an array, which sends
				// control to the catch and returns null. An empty array leaves the map without an
				// "orderlist" key.
				if (obj.getJSONArray("data") != null
						&& obj.getJSONArray("data").length() > 0) {
					ArrayList<Order> orderList = new ArrayList<Order>();

					for (int i = 0; i < obj.getJSONArray("data").length(); i++) {
						orderList
								.add(new Order(obj.getJSONArray("data")
										.getJSONObject(i)));
					}
					orderMap.put("orderlist", orderList);
				}
				// get throws when "count" is missing, so the whole map becomes null even if the
				// orders parsed. When its string form is not "null" in any case, "count" must be
				// an object with waitcount, makingcount and waitcanceledcount, stored under
				// waitingpay, hadpay and waitingcancel.
				if (obj.get("count") != null
						&& !"null".equalsIgnoreCase(obj.getString("count"))) {
					orderMap.put("waitingpay",
							obj.getJSONObject("count").getString("waitcount"));
					orderMap.put("hadpay",
							obj.getJSONObject("count").getString("makingcount"));
					orderMap.put("waitingcancel",
							obj.getJSONObject("count").getString(
									"waitcanceledcount"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			orderMap = null;
		}
		return orderMap;
	}

	@Override
	public Map<String, Object> getAccountLists(JSONObject requestMessage) {
		Map<String, Object> orderMap = null;// 成功订单
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_ACCOUNT_LIST_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			// The map is created only after a non-empty "data" array has fully parsed, so an empty
			// array returns null, not an empty map.
			if (responseStr != null) {
				JSONObject obj = new JSONObject(responseStr);
				if (obj.getJSONArray("data") != null
						&& obj.getJSONArray("data").length() > 0) {
					ArrayList<Order> orderList = new ArrayList<Order>();

					for (int i = 0; i < obj.getJSONArray("data").length(); i++) {
						orderList
								.add(new Order(obj.getJSONArray("data")
										.getJSONObject(i)));
					}
					orderMap = new HashMap<String, Object>();
					orderMap.put("orderlist", orderList);
				}
				// Checked after the map exists. If "totalmoney" is missing, get throws, and the
				// catch (which does not reset the map) returns a map that holds "orderlist" but no
				// "totalmoney".
				if (orderMap != null && obj.get("totalmoney") != null) {
					orderMap.put("totalmoney", obj.getString("totalmoney"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderMap;
	}

	@Override
	public boolean submitUnsubcribeTimes(JSONObject requestMessage) {// --修改接单时间
		// Stays false for a null reply, a parse failure or any status other than 1.
		boolean flag = false;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", SUBMIT_UNSUBCRIBE_TIMES);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				if (1 == (new JSONObject(responseStr).getInt("status"))) {
					// Logs a debug line only when the server reports status 1.
					LogUtils.debugInfo("aaaa", "修改成功");
					flag = true;
				} else {
					flag = false;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	public ArrayList<Merchant> getMerchantListByTag(JSONObject requestMessage,
			String tagId) {
		ArrayList<Merchant> mlist = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_MERCHANT_LIST_ACT);
			// Like "name" in the keyword search, this key remains on the request object after the
			// call.
			requestMessage.put("tag_id", tagId);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				// The array is parsed before the list is created. A body that is not an array
				// returns null, while a bad element returns the entries parsed before it.
				JSONArray objList = new JSONArray(responseStr);
				mlist = new ArrayList<Merchant>();
				for (int i = 0; i < objList.length(); i++) {
					mlist.add(new Merchant(objList.getJSONObject(i)));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mlist;
	}

	@Override
	public int getApplayMerchantStatus(JSONObject requestMessage) {
		// -1 is returned when the reply is null or the puts or parsing fail; otherwise the
		// server's "status" integer is returned unchanged.
		int status = -1;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_APPLAYMERCHANT_STATUS);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				status = new JSONObject(responseStr).getInt("status");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	@Override
	public Protocol getProtocol(JSONObject requestMessage) {
		Protocol protocol = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_PROTOCOL);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				JSONObject jsonObject = new JSONObject(responseStr);
				// The Protocol is built from the whole reply object, not from a "data" field as in
				// the Gson-based methods.
				protocol = new Protocol(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return protocol;
	}

	@Override
	public String applyForMerchantMorePic(JSONObject requestMessage,
			List<String> uploadFiles) throws IOException, JSONException {
		// JSONException from the puts is caught here even though the method declares it; only the
		// multi-file upload call below can end the method with an exception.
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", APPLY_FOR_MERCHANT_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns the factory's reply string for the list of file paths unchanged; nothing here
		// parses it.
		return ApiFactory.getInstance().uploadMoreFileByPostRequest(
				requestMessage, uploadFiles);
	}

}
