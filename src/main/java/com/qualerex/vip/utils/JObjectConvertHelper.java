/*
 * Builds the JSON request body for a product from its string fields, through a singleton helper.
 */
package com.qualerex.vip.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JObjectConvertHelper {
	
	private final static JObjectConvertHelper single = new JObjectConvertHelper();

	private JObjectConvertHelper() {
	}

	public static JObjectConvertHelper getInstance() {
		return single;
	}
	
	/**
	 * 构建商品请求参数, produce_id 为 null 时不写入
	 */
	public JSONObject convertProduct(String produceName,String producePrice,
			String produceDes,String produceTypeId,String produceSurcharge,String produceTagId,String produce_id) {
		JSONObject requestMessage = new JSONObject();
		try {
			requestMessage.put("produce_name", produceName);
			requestMessage.put("price", producePrice);
			requestMessage.put("des", produceDes);
			requestMessage.put("type_id", produceTypeId);
			requestMessage.put("surcharge", produceSurcharge);
			requestMessage.put("tag_id", produceTagId);
			// org.json removes a key whose value is null, so any null field is left out. Guarding
			// produce_id here means a request with no id carries no produce_id key.
			if (produce_id != null) {
				requestMessage.put("produce_id", produce_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestMessage;
	}
}
