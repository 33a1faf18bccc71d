/*
 * Client calls for the Produce module of a remote API: each method adds app, mod and act, and
 * usually the OAuth token pair from AppContants, to the caller's JSONObject, sends it through the
 * ApiFactory singleton, and turns the reply into models. List calls expect the reply to be a bare
 * JSON array and build one Tag, Type or Product per element, the detail and quick-list calls read
 * a data member through Gson, and delete and non-file upload calls check for a status of 1. The
 * methods share no state beyond constants, but each writes into the passed object, so reusing one
 * object carries earlier fields into later requests. The String-returning methods hand back the
 * raw reply and let JSONException reach the caller, while the others print it and return null, a
 * partial list or false.
 */
package com.qualerex.vip.api.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.api.IProductApi;
import com.qualerex.vip.api.factory.ApiFactory;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.utils.LogUtils;
import com.qualerex.vip.model.Merchant;
import com.qualerex.vip.model.Product;
import com.qualerex.vip.model.Tag;
import com.qualerex.vip.model.Type;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductApi implements IProductApi {

	/**
	 * Sent as the app field of every request in this class; together with MOD and an act value it
	 * selects the server action.
	 */
	private static final String APP = "api";
	private static final String MOD = "Produce";

	/**
	 * Holds the same act value as GET_PRODUCT_TAG_ACT, so getTagList and getProductTagList reach
	 * the same action and differ only in whether the token pair is added and whether logging
	 * happens.
	 */
	private static final String GET_PRODUCT_LIST_PAGE_TAG_ACT = "producetopTag";
	private static final String GET_PRODUCT_TAG_ACT = "producetopTag";
	private static final String GET_PRODUCT_TYPE_ACT = "producetypelist";

	private static final String GET_PRODUCT_LIST_ACT = "producelist";// 获取商品列表

	private static final String GET_SAME_TYPE_PRODUCT_LIST_ACT = "recommend";// 获取同类商品列表

	private static final String GET_PRODUCT_DETAIL_ACT = "produceDetail";// 商品详情
	private static final String LOAD_PRODUCT_ACT = "upload_produce";// 上传商品
	private static final String GET_PRODUCT_LIST_SHORTCUT_ACT = "quicker_list";// 快捷方式
	private static final String DELETE_PRODUCT_LIST_ACT = "delproduce";// 删除商品

	/**
	 * A null reply gives null; because the list is created before the reply is parsed, a reply
	 * that is not a JSON array gives an empty list, and an element missing tag_id or tag_name ends
	 * the loop, e.g. three elements with the third lacking tag_name give a list of two tags.
	 */
	@Override
	public ArrayList<Tag> getTagList(JSONObject requestMessage) {

		ArrayList<Tag> tagList = null;
		String responseStr = null;
		try {
			// These puts overwrite any same-named keys the caller set and remain in the caller's
			// object after the method returns.
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_PRODUCT_LIST_PAGE_TAG_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(
					requestMessage);
			if (responseStr != null) {
				tagList = new ArrayList<Tag>();

				JSONArray objList = new JSONArray(responseStr);

				for (int i = 0; i < objList.length(); i++) {
					tagList.add(new Tag(objList.getJSONObject(i).getString(
							"tag_id"), objList.getJSONObject(i).getString(
							"tag_name")));
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return tagList;
	}

	// 商品分类
	@Override
	public ArrayList<Type> getTypeList(JSONObject requestMessage) {

		// Parses the reply exactly like getTagList but reads type_id and type_name, with the same
		// null, empty and partial-list outcomes.
		ArrayList<Type> typeList = null;
		String responseStr = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_PRODUCT_TYPE_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(
					requestMessage);
			if (responseStr != null) {
				typeList = new ArrayList<Type>();

				JSONArray objList = new JSONArray(responseStr);

				for (int i = 0; i < objList.length(); i++) {
					typeList.add(new Type(objList.getJSONObject(i).getString(
							"type_id"), objList.getJSONObject(i).getString(
							"type_name")));
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return typeList;
	}

	/**
	 * Each array element is handed whole to the Product(JSONObject) constructor, which decides
	 * which fields are read; outcomes on bad input match getTagList.
	 */
	@Override
	public ArrayList<Product> getProductList(JSONObject requestMessage) {

		ArrayList<Product> productList = null;
		String responseStr = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_PRODUCT_LIST_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(
					requestMessage);
			if (responseStr != null) {
				productList = new ArrayList<Product>();

				JSONArray objList = new JSONArray(responseStr);

				for (int i = 0; i < objList.length(); i++) {
					JSONObject jsonObj = objList.getJSONObject(i);
					productList.add(new Product(jsonObj));
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return productList;
	}

	/**
	 * Expects a reply object whose data member holds the product; Gson maps data onto Product and
	 * ignores unmatched keys, while a reply without data throws JSONException, which is printed
	 * and gives null.
	 */
	@Override
	public Product getProductDetail(JSONObject requestMessage) {

		Product productDetail = null;
		String responseStr = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_PRODUCT_DETAIL_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(
					requestMessage);
			if (responseStr != null) {

				JSONObject jsonObject = new JSONObject(responseStr);

				Gson gson = new Gson();
				productDetail = gson.fromJson(jsonObject.getString("data")
						.toString(), Product.class);

				// serviceuser is parsed in a second Gson step and set explicitly, so the product
				// carries a null Merchant when the node is absent.
				Merchant m = null;
				// 服务商门店为空时 data 无 serviceuser 节点
				if (jsonObject.getJSONObject("data").has("serviceuser")) {
					m = gson.fromJson(jsonObject.getJSONObject("data")
							.getString("serviceuser"), Merchant.class);
				}
				productDetail.setServiceuser(m);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return productDetail;
	}

	/**
	 * Adds no token fields of its own and logs both the outgoing request and the raw reply under
	 * the aaaa tag; parsing and failure outcomes follow getTagList.
	 */
	@Override
	public ArrayList<Tag> getProductTagList(JSONObject requestMessage) {

		ArrayList<Tag> tagList = null;

		String responseStr = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_PRODUCT_TAG_ACT);
			LogUtils.debugInfo("aaaa", "requestMessage:" + requestMessage);
			responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(
					requestMessage);
			LogUtils.debugInfo("aaaa", "标签 requestMessage:" + responseStr);
			if (responseStr != null) {
				tagList = new ArrayList<Tag>();

				JSONArray objList = new JSONArray(responseStr);

				for (int i = 0; i < objList.length(); i++) {
					tagList.add(new Tag(objList.getJSONObject(i).getString(
							"tag_id"), objList.getJSONObject(i).getString(
							"tag_name")));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.debugInfo("aaaa", "异常1：" + e);
		}

		return tagList;
	}

	/**
	 * Same request building and parsing as getProductList, with the recommend act instead of
	 * producelist.
	 */
	@Override
	public ArrayList<Product> getRecommentProductList(JSONObject requestMessage) {

		ArrayList<Product> productList = null;

		String responseStr = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_SAME_TYPE_PRODUCT_LIST_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(
					requestMessage);
			if (responseStr != null) {
				productList = new ArrayList<Product>();

				JSONArray objList = new JSONArray(responseStr);

				for (int i = 0; i < objList.length(); i++) {
					JSONObject jsonObj = objList.getJSONObject(i);
					productList.add(new Product(jsonObj));
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return productList;
	}

	/**
	 * key is sent as produce_name on top of the producelist act; a later call reusing the same
	 * object still carries that filter unless it is replaced.
	 */
	@Override
	public ArrayList<Product> getProductListByKeyWord(JSONObject requestMessage,
			String key) {

		ArrayList<Product> plist = null;
		String responseStr = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_PRODUCT_LIST_ACT);
			requestMessage.put("produce_name", key);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(
					requestMessage);
			if (responseStr != null) {
				plist = new ArrayList<Product>();

				JSONArray objList = new JSONArray(responseStr);

				for (int i = 0; i < objList.length(); i++) {
					JSONObject jsonObj = objList.getJSONObject(i);
					plist.add(new Product(jsonObj));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return plist;
	}

	/**
	 * temp goes out as the integer order field and type_id as type_id; the code assigns no meaning
	 * to order values and passes them through as given.
	 */
	@Override
	public ArrayList<Product> getProductListBySort(JSONObject requestMessage,
			int temp, String type_id) {

		ArrayList<Product> plist = null;
		String responseStr = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_PRODUCT_LIST_ACT);
			requestMessage.put("type_id", type_id);
			requestMessage.put("order", temp);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(
					requestMessage);
			if (responseStr != null) {
				plist = new ArrayList<Product>();

				JSONArray objList = new JSONArray(responseStr);

				for (int i = 0; i < objList.length(); i++) {
					JSONObject jsonObj = objList.getJSONObject(i);
					plist.add(new Product(jsonObj));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return plist;
	}

	/**
	 * Same as getProductListBySort without the order field, so only type_id narrows the
	 * producelist act.
	 */
	@Override
	public ArrayList<Product> getProductListByTypeId(
			JSONObject requestMessage, String type_id) {

		ArrayList<Product> plist = null;
		String responseStr = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_PRODUCT_LIST_ACT);
			requestMessage.put("type_id", type_id);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(
					requestMessage);
			if (responseStr != null) {
				plist = new ArrayList<Product>();

				JSONArray objList = new JSONArray(responseStr);

				for (int i = 0; i < objList.length(); i++) {
					JSONObject jsonObj = objList.getJSONObject(i);
					plist.add(new Product(jsonObj));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return plist;
	}

	/**
	 * With a file path the request goes to uploadFileByPostRequest and its boolean is returned as
	 * is; without one it is sent by GET and succeeds only when the reply's status is 1.
	 */
	@Override
	public boolean loadProduct(JSONObject requestMessage, String uploadFile) {
		boolean flag = false;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", LOAD_PRODUCT_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached even after a failed put, so the request can go out without some of its fields.
		if (uploadFile != null) {
			flag = ApiFactory.getInstance().uploadFileByPostRequest(
					requestMessage, uploadFile);
		} else {

			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				try {
					JSONObject object = new JSONObject(responseStr);
					// A reply lacking an integer status, or carrying any other value, leaves flag
					// false.
					if (object.getInt("status") == 1)
						flag = true;
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

		}
		return flag;

	}

	/*
	 * 快捷方式
	 */
	@Override
	public ArrayList<Product> getShortCutProductList(
			JSONObject requestMessage, String shortCutType_id,
			String service_area, String service_time) {

		// Adds type_id, service_area and service_time to the quicker_list act and expects a bare
		// array reply, whereas getQuickProductList uses the same act but reads a data member.
		ArrayList<Product> plist = null;
		String responseStr = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_PRODUCT_LIST_SHORTCUT_ACT);
			requestMessage.put("type_id", shortCutType_id);
			requestMessage.put("service_area", service_area);
			requestMessage.put("service_time", service_time);

			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(
					requestMessage);
			if (responseStr != null) {
				plist = new ArrayList<Product>();

				JSONArray objList = new JSONArray(responseStr);

				for (int i = 0; i < objList.length(); i++) {
					JSONObject jsonObj = objList.getJSONObject(i);
					plist.add(new Product(jsonObj));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.debugInfo("aaaa", "异常2：" + e);
		}

		return plist;
	}

	/**
	 * Parses the reply as an object and has Gson read its data member as a Product list; a reply
	 * without data throws JSONException and gives null.
	 */
	@Override
	public ArrayList<Product> getQuickProductList(JSONObject requestMessage) {

		ArrayList<Product> plist = null;
		String responseStr = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", GET_PRODUCT_LIST_SHORTCUT_ACT);

			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(
					requestMessage);
			if (responseStr != null) {
				Gson gson = new Gson();
				JSONObject js = new JSONObject(responseStr);

				// The anonymous TypeToken subclass keeps the generic ArrayList<Product> type,
				// which Gson needs to build Product elements rather than maps.
				java.lang.reflect.Type listType = new TypeToken<ArrayList<Product>>() {
				}.getType();
				plist = gson.fromJson(js.getString("data"), listType);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return plist;
	}

	/*
	 * 根据标签查询
	 */
	@Override
	public ArrayList<Product> getProductListByTag(JSONObject requestMessage,
			String tag_id, String type_id) {

		// Each Product is built only from produce_id, produce_name, price, sales and attach_id.
		// attach_id is read as a JSON array and passed to Gson as a string list; any other value
		// gives a null list.
		ArrayList<Product> plist = null;
		String responseStr = null;
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			// With org.json, putting a null tag_id or type_id removes that key, so the request
			// goes out without it instead of with an empty value.
			requestMessage.put("act", GET_PRODUCT_LIST_ACT);
			requestMessage.put("tag_id", tag_id);
			requestMessage.put("type_id", type_id);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(
					requestMessage);
			if (responseStr != null) {
				Gson gson = new Gson();
				plist = new ArrayList<Product>();
				JSONArray objList = new JSONArray(responseStr);
				for (int i = 0; i < objList.length(); i++) {
					JSONObject jsonObj = objList.getJSONObject(i);
					plist.add(new Product(jsonObj.getString("produce_id"),
							jsonObj.getString("produce_name"), jsonObj
									.getString("price"), jsonObj
									.getString("sales"), (List<String>) gson
									.fromJson(String.valueOf(jsonObj
											.optJSONArray("attach_id")),
											new TypeToken<List<String>>() {
											}.getType())));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return plist;
	}

	/**
	 * Returns true only when the reply is an object with status 1; a null reply, any other status
	 * or a parse failure all end at false.
	 */
	@Override
	public boolean deleteProducts(JSONObject requestMessage) {
		try {
			requestMessage.put("app", APP);
			requestMessage.put("mod", MOD);
			requestMessage.put("act", DELETE_PRODUCT_LIST_ACT);
			requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
			requestMessage.put("oauth_token_secret",
					AppContants.OAUCH_TOKEN_SECRET_VALUE);
			String responseStr = ApiFactory.getInstance()
					.getInputStreamByGetRequest(requestMessage);
			if (responseStr != null) {
				JSONObject object = new JSONObject(responseStr);
				if (1 == object.getInt("status")) {
					return true;
				}

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return false;
	}

	private static final String GET_PRODUCE_BY_TYPEIDORPRICE = "getProduceByTypeIdOrPrice";

	/**
	 * Only app, mod and act are set here; any token or filter fields come from the caller's
	 * object, and the raw reply is returned with JSONException left to the caller.
	 */
	@Override
	public String getProduceByTypeIdOrPrice(JSONObject requestMessage)
			throws JSONException {
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", GET_PRODUCE_BY_TYPEIDORPRICE);

		return ApiFactory.getInstance().getInputStreamByGetRequest(
				requestMessage);
	}

	/*
	 * 最新商品大家都在搜
	 */
	private static final String PRODUCERECOMMEND = "produceRecommend";

	/**
	 * Built like getProduceByTypeIdOrPrice, with the produceRecommend act and no token pair added.
	 */
	@Override
	public String getProduceRecommend(JSONObject requestMessage)
			throws JSONException {
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", PRODUCERECOMMEND);

		return ApiFactory.getInstance().getInputStreamByGetRequest(
				requestMessage);
	}

	/**
	 * Same act value as GET_PRODUCT_TYPE_ACT, so producetypelist returns unparsed the reply of the
	 * action getTypeList parses.
	 */
	private static final String PRODUCE_TYPE_LIST = "producetypelist";

	@Override
	public String producetypelist(JSONObject requestMessage)
			throws JSONException {
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", PRODUCE_TYPE_LIST);

		return ApiFactory.getInstance().getInputStreamByGetRequest(
				requestMessage);
	}

	private static final String SYNTHESIS_PRODUCE = "synthesisProduce";

	/**
	 * Raw-reply call for the synthesisProduce act, built like getProduceRecommend.
	 */
	@Override
	public String synthesisProduce(JSONObject requestMessage)
			throws JSONException {
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", SYNTHESIS_PRODUCE);

		return ApiFactory.getInstance().getInputStreamByGetRequest(
				requestMessage);
	}

	/*
	 * 根据关键词搜索
	 */
	@Override
	public String getnewProductListByKeyWord(JSONObject requestMessage, String key) throws JSONException {
		// Builds the same request as getProductListByKeyWord but returns the unparsed reply and
		// lets JSONException reach the caller.
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", GET_PRODUCT_LIST_ACT);
		requestMessage.put("produce_name", key);
		requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
		requestMessage.put("oauth_token_secret",
				AppContants.OAUCH_TOKEN_SECRET_VALUE);
		
		return ApiFactory
				.getInstance().getInputStreamByGetRequest(requestMessage);
		
		
	}

	
	/*
	 * 根据距离
	 */

	private static final String GET_PRODUCE_BY_NEARBY = "getProduceByNearby";

	/**
	 * Raw-reply call for the getProduceByNearby act; all other fields come from the caller's
	 * object.
	 */
	@Override
	public String getProduceByNearby(JSONObject requestMessage)
			throws JSONException {
		requestMessage.put("app", APP);
		requestMessage.put("mod", MOD);
		requestMessage.put("act", GET_PRODUCE_BY_NEARBY);

		return ApiFactory.getInstance().getInputStreamByGetRequest(
				requestMessage);
	}

}
