/*
 * Implements IOrderApi by filling in the caller's JSONObject request, sending it through the
 * ApiFactory singleton and turning the JSON reply into models, lists, maps or booleans. Every
 * method writes "app", "mod" and its own "act" into the passed object in place. All but
 * isInServiceTime also add the two oauth values from AppContants. Each method catches
 * JSONException and prints it, so callers get null, false or a partly filled collection instead of
 * an exception. The class holds no instance state, only the static action names below.
 */
package com.qualerex.vip.api.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qualerex.vip.api.IOrderApi;
import com.qualerex.vip.api.factory.ApiFactory;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.utils.LogUtils;
import com.qualerex.vip.model.Area;
import com.qualerex.vip.model.BaseResultStatus;
import com.qualerex.vip.model.ConfigPay;
import com.qualerex.vip.model.Coupons;
import com.qualerex.vip.model.Order;
import com.qualerex.vip.model.UserComment;
import com.qualerex.vip.model.WeixinConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 OrderApi实现类
 */
public class OrderApi implements IOrderApi {

    /**
     * APP and MOD go out as "app" and "mod" on every request. Each constant after them is sent as
     * "act" and picks the server action, so renaming one changes which endpoint a method hits.
     */
    private static final String APP                  = "api";
    private static final String MOD                  = "Order";
    private static final String GET_ORDER_LIST_ACT   = "orderlist";
    private static final String GET_AREA_LIST_ACT   = "arealist";
    private static final String COMMIT_ORDER_ACT   = "addorder_info";
    private static final String IS_IN_SERVICE_AREA_ACT   = "matearer";
    private static final String IS_IN_SERVICE_TIME_ACT   = "matetime";
    private static final String CANCEL_ORDER_ACT   = "removeorder";
    private static final String GET_ORDER_COUPON_ACT = "coupon";
    private static final String COMMENT_ORDER_ACT   = "comment";
    private static final String CONFIRM_ORDER_ACT   = "firmorder";
    private static final String COMPLAIN_ORDER_ACT   = "complaints";
    private static final String DELETE_ORDER_ACT   = "delOrder";
    private static final String GET_NOTIFY_URL = "notify_url";
    private static final String GET_ZHI_FUI_BAO = "config_zhifubao";
    private static final String GET_WEIXIN="weixin";
    private static final String GETCOMMENTSERVICEUSER="getCommentServiceuser";
    private static final String GET_COMMENT="getCommentList";
    private static final String RECHARGE_SERVICE_CALLBACK="recharge_service_callback";
    private static final String RECHARGE_PLATFORM_CALLBACK="recharge_platform_callback";
    private static final String RECHARGE_CALLBACK="recharge_callback";
    private static final String ADD_RECHARGE="addRecharge";
    private static final String GET_AGAIN_ORDER_SN="again_order_sn";
    private static final String RECHARGEPLATFORM="rechargePlatform";
    private static final String RECHARGESERVICE="rechargeService";
    /**
     * Returns null when the response is null or when "data" cannot be read. Otherwise it returns a
     * map whose "orderlist" entry holds the parsed orders, plus three count strings when the
     * server sends a non-null "count" object.
     */
    @Override
    public Map<String, Object> getOrderLists(JSONObject requestMessage) {
        Map<String, Object> orderMap = null;
        try {
            // The request object is changed in place, so a reused object keeps these keys and any
            // extra keys from earlier calls.
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", GET_ORDER_LIST_ACT);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            // The call returns the whole response body as one string. Everything below parses that
            // string.
            String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type ArrayList<Order> at runtime,
            // so Gson can build typed Order elements instead of plain maps.
            Type type = new TypeToken<ArrayList<Order>>() {
            }.getType();

            if (responseStr != null) {
                JSONObject js = new JSONObject(responseStr);
                if (js != null) {
                    // getString throws when "data" is missing. The map is only created on the next
                    // line, so in that case the method returns null, not an empty map.
                    List<Order> orders = gson.fromJson(js.getString("data"), type);
                    orderMap = new HashMap<String, Object>();
                    orderMap.put("orderlist", orders);
                    // get("count") throws when the key is absent. The map with "orderlist" already
                    // exists by then, so it comes back without counts. A JSON null count turns
                    // into the text "null" and is skipped.
                    if(js.get("count")!=null&&!"null".equalsIgnoreCase(js.get("count").toString())){
                        // Server keys are renamed here: waitcount becomes waitingpay, makingcount
                        // becomes hadpay and waitreviewscount becomes waitingcomment. If a later
                        // key is missing, the entries put before it stay in the map.
                        orderMap.put("waitingpay", js.getJSONObject("count").getString("waitcount"));
                        orderMap.put("hadpay", js.getJSONObject("count").getString("makingcount"));
                        orderMap.put("waitingcomment", js.getJSONObject("count").getString("waitreviewscount"));
                    }

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            // JsonSyntaxException is Gson's unchecked parse error. It is caught separately because
            // it is not a JSONException.
            e.printStackTrace();
        }
        return orderMap;
    }

    /**
     * Returns null when the response is null or is the text "null" in any letter case. Otherwise
     * it returns a list built from a top-level JSON array, with one Area per element made by the
     * single-argument constructor.
     */
    @Override
    public ArrayList<Area> getAreaLists(JSONObject requestMessage) {
        ArrayList<Area> areaList = null;
        try {
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", GET_AREA_LIST_ACT);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if (responseStr != null&&!"NULL".equalsIgnoreCase(responseStr)) {
                // The list is created before parsing starts. If element three of five fails to
                // parse, the caller gets a list holding the first two areas.
                areaList = new ArrayList<Area>();
                JSONArray objList = new JSONArray(responseStr);
                for (int i = 0; i < objList.length(); i++) {
                    areaList.add(new Area(objList.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areaList;
    }

    /**
     * The result is never null. An empty map means a null response or a reply that is not JSON.
     * Otherwise it holds whichever of status, order_sn and msg the reply contains, each as a
     * string.
     */
    @Override
    public Map<String,String> commitOrder(JSONObject requestMessage) {
        Map<String,String> resultMap = new HashMap<String,String>();
        try {
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", COMMIT_ORDER_ACT);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if (responseStr != null) {
                JSONObject responseObj = new JSONObject(responseStr);
                // The has() checks keep a missing key from throwing, so an error reply with only
                // "status" and "msg" still yields those two entries.
                if(responseObj.has("status")){
                    resultMap.put("status", responseObj.getString("status"));
                }
                if(responseObj.has("order_sn")){
                    resultMap.put("order_sn", responseObj.getString("order_sn"));
                }
                if(responseObj.has("msg")){
                    resultMap.put("msg", responseObj.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * True only when the reply's "status" reads as the integer 1. org.json's getInt also accepts
     * the string "1". Any other status, a missing status, a null response or unparsable text all
     * give false.
     */
    @Override
    public boolean isInServiceArea(JSONObject requestMessage) {
        try {
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", IS_IN_SERVICE_AREA_ACT);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if (responseStr != null) {
                JSONObject responseObj = new JSONObject(responseStr);
                if(1 == responseObj.getInt("status")){
                    return true;
                }else{
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Gets its boolean the same way as isInServiceArea: true only for status 1. Otherwise false,
     * including on a null or malformed response.
     */
    @Override
    public boolean cancelOrder(JSONObject requestMessage) {
        try {
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", CANCEL_ORDER_ACT);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if (responseStr != null) {
                JSONObject responseObj = new JSONObject(responseStr);
                if(1 == responseObj.getInt("status")){
                    return true;
                }else{
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the same CANCEL_ORDER_ACT action as cancelOrder and reads the reply the same way. For
     * the same input both methods produce identical requests and results.
     */
    @Override
    public boolean cancelpre(JSONObject requestMessage) {
        try {
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", CANCEL_ORDER_ACT);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if (responseStr != null) {
                JSONObject responseObj = new JSONObject(responseStr);
                if(1 == responseObj.getInt("status")){
                    return true;
                }else{
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same status-equals-1 test as the methods above, with the CONFIRM_ORDER_ACT action.
     */
    @Override
    public boolean confirmOrder(JSONObject requestMessage) {
        try {
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", CONFIRM_ORDER_ACT);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if (responseStr != null) {
                JSONObject responseObj = new JSONObject(responseStr);
                if(1 == responseObj.getInt("status")){
                    return true;
                }else{
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same status-equals-1 test, with COMPLAIN_ORDER_ACT. Whatever complaint fields the caller put
     * in the request go out unchanged.
     */
    @Override
    public boolean complainOrder(JSONObject requestMessage) {
        try {
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", COMPLAIN_ORDER_ACT);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if (responseStr != null) {
                JSONObject responseObj = new JSONObject(responseStr);
                if(1 == responseObj.getInt("status")){
                    return true;
                }else{
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same status-equals-1 test, with DELETE_ORDER_ACT.
     */
    @Override
    public boolean deleteOrder(JSONObject requestMessage) {
        try {
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", DELETE_ORDER_ACT);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if (responseStr != null) {
                JSONObject responseObj = new JSONObject(responseStr);
                if(1 == responseObj.getInt("status")){
                    return true;
                }else{
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The only method here that uses the multi-file POST path, passing the images list along with
     * the fields. It returns a boxed Boolean, but every path shown yields true or false, never
     * null.
     */
    @Override
    public Boolean commentOrder(JSONObject requestMessage,List<String> images) {
        try {
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", COMMENT_ORDER_ACT);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            // The oauth and action fields are added before the upload call, so they go out with
            // the posted fields.
            String responseStr = ApiFactory.getInstance().uploadMoreFileByPostRequest(requestMessage,images);
            if (responseStr != null) {
                JSONObject responseObj = new JSONObject(responseStr);
                if(1 == responseObj.getInt("status")){
                    return true;
                }else{
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The list is never null. It is empty when the response is null or not a JSON array. If a
     * later element fails to parse, the list keeps the coupons read before it.
     */
    @Override
    public List<Coupons> getCouponsList(JSONObject requestMessage) {
        List<Coupons> couponsList = new ArrayList<Coupons>();
        try {
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", GET_ORDER_COUPON_ACT);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if (responseStr != null) {
                // The reply must be a top-level JSON array. An object reply throws and leaves the
                // list empty.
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
     * Unlike the other methods, this one adds no oauth fields. The map is never null and stays
     * empty on a null response, a missing "data" array or bad JSON.
     */
    @Override
    public Map<String, List<String>> isInServiceTime(JSONObject requestMessage) {
        Map<String, List<String>> resultMap = new HashMap<String,List<String>>();
        try {
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", IS_IN_SERVICE_TIME_ACT);
            String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if (responseStr != null) {
                JSONObject jsonObj = new JSONObject(responseStr);
                // getJSONArray throws when "data" is absent or not an array, so the loop runs only
                // on a real array.
                if(jsonObj.getJSONArray("data") != null){
                    JSONArray responseObj = jsonObj.getJSONArray("data");
                    for(int i = 0 ; i < responseObj.length(); i++){
                        // Each array element is expected to be an object with one key naming a
                        // list of strings. Only the first key the iterator yields is read. For
                        // example, [{"k":["a","b"]}] becomes k mapped to [a, b].
                        String keyStr = responseObj.getJSONObject(i).keys().next();
                        JSONArray jsonArray = responseObj.getJSONObject(i).getJSONArray(keyStr);
                        List<String> resultList = new ArrayList<String>();
                        for(int j = 0 ; j < jsonArray.length(); j++){
                            resultList.add(jsonArray.getString(j));
                        }
                        // If two elements share a key, the later list replaces the earlier one in
                        // the map.
                        resultMap.put(keyStr, resultList);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Builds a ConfigPay from the whole reply object and leaves reading individual fields to
     * ConfigPay. Returns null when the response is null or not a JSON object.
     */
    @Override
    public ConfigPay getZhiFubao(JSONObject requestMessage) {
        try{
          requestMessage.put("app", APP);
          requestMessage.put("mod", MOD);
          requestMessage.put("act", GET_ZHI_FUI_BAO);
          requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
          requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if(responStr!=null){
                JSONObject json=new JSONObject(responStr);
                return new ConfigPay(json);
            }
        }catch (JSONException e){
          e.printStackTrace();
        }
        return null;
    }

    /**
     * Logs the raw reply to standard output and to LogUtils under the tag "ApiFactory" before
     * parsing. It then wraps the whole object in BaseResultStatus, or returns null on a null or
     * non-JSON reply.
     */
    @Override
    public BaseResultStatus getNotifyUrl(JSONObject requestMessage) {
        try{
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", GET_NOTIFY_URL);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            // The string is concatenated before the null check, so a null response is logged as
            // the text "null".
            System.out.println("打印支付回调"+responStr);
            LogUtils.debugInfo("ApiFactory","打印支付回调"+responStr);
            if(responStr!=null){
                JSONObject json=new JSONObject(responStr);
                return new BaseResultStatus(json);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same logging and BaseResultStatus wrapping as getNotifyUrl, with the
     * RECHARGE_PLATFORM_CALLBACK action and its own log prefix.
     */
    @Override
    public BaseResultStatus rechargePlatformCallback(JSONObject requestMessage) {
        try{
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", RECHARGE_PLATFORM_CALLBACK);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            System.out.println("打印支付宝回调rechargePlatformCallback"+responStr);
            LogUtils.debugInfo("ApiFactory","打印支付宝回调rechargePlatformCallback"+responStr);
            if(responStr!=null){
                JSONObject json=new JSONObject(responStr);
                return new BaseResultStatus(json);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like rechargePlatformCallback but with RECHARGE_SERVICE_CALLBACK and no logging of the
     * reply.
     */
    @Override
    public BaseResultStatus rechargeServiceCallback(JSONObject requestMessage) {
        try{
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", RECHARGE_SERVICE_CALLBACK);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if(responStr!=null){
                JSONObject json=new JSONObject(responStr);
                return new BaseResultStatus(json);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses RECHARGE_CALLBACK and logs the raw reply before wrapping it in BaseResultStatus.
     * Returns null on a null or non-JSON reply.
     */
    @Override
    public BaseResultStatus getVIPNotifyUrl(JSONObject requestMessage) {
        try{
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", RECHARGE_CALLBACK);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            System.out.println("打印支付宝回调"+responStr);
            LogUtils.debugInfo("ApiFactory","打印支付宝回调"+responStr);
            if(responStr!=null){
                JSONObject json=new JSONObject(responStr);
                return new BaseResultStatus(json);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the whole reply object to WeixinConfig. Returns null when the response is null or
     * cannot be parsed as an object.
     */
    @Override
    public WeixinConfig getWeixinConfig(JSONObject requestMessage) {
        try{
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", GET_WEIXIN);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if(responStr!=null){
               JSONObject JS=new JSONObject(responStr);
                return new WeixinConfig(JS);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The map is never null. TextUtils.isEmpty treats null and "" alike, so both leave it empty.
     */
    @Override
    public Map<String, String> getWeixinAgainOrderSn(JSONObject requestMessage) {
        Map<String,String> map=new HashMap<>();
        try{
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", GET_AGAIN_ORDER_SN);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if(!TextUtils.isEmpty(responStr)){
               JSONObject json=new JSONObject(responStr);
               // The three keys are read in order with throwing getString. A reply with status and
               // msg but no order_sn gives a map with just those two entries.
               map.put("status",json.getString("status"));
                map.put("msg",json.getString("msg"));
                map.put("order_sn",json.getString("order_sn"));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reads order_sn from "data" only when status is the string "1", and puts it before status and
     * msg. If "data" is missing or not an object, the exception skips the next two puts and the
     * map stays empty.
     */
    @Override
    public Map<String, String> getVIPAgainOrderSn(JSONObject requestMessage) {
        Map<String,String> map=new HashMap<>();
        try{
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", ADD_RECHARGE);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if(!TextUtils.isEmpty(responStr)){
                JSONObject json=new JSONObject(responStr);
                if(json.getString("status").equals("1")){
                    // getString returns the text of a nested object too, so re-parsing it here
                    // works whether "data" arrives as an object or as a JSON-encoded string.
                    map.put("order_sn",new JSONObject(json.getString("data")).getString("order_sn"));
                }
                // For a status such as "0" the map holds only status and msg, so callers must
                // check status before reading order_sn.
                map.put("status",json.getString("status"));
                map.put("msg",json.getString("msg"));

            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return map;
    }


    /**
     * Follows the pattern of getVIPAgainOrderSn with the RECHARGESERVICE action. On status "1" it
     * also copies "money" from "data" as a string. If "money" is missing after "order_sn" was
     * read, the map keeps order_sn but has no status or msg.
     */
    @Override
    public Map<String, String> getRechargeServicerSn(JSONObject requestMessage) {
        Map<String,String> map=new HashMap<>();
        try{
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", RECHARGESERVICE);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if(!TextUtils.isEmpty(responStr)){
                JSONObject json=new JSONObject(responStr);
                if(json.getString("status").equals("1")){
                    JSONObject data =new JSONObject(json.getString("data"));
                    map.put("order_sn",data.getString("order_sn"));
                    map.put("money",data.getString("money"));
                }
                map.put("status",json.getString("status"));
                map.put("msg",json.getString("msg"));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Same parsing as getRechargeServicerSn, with the RECHARGEPLATFORM action. Both methods return
     * order_sn and money only on status "1", then status and msg.
     */
    @Override
    public Map<String, String> getBalanceOrderSn(JSONObject requestMessage) {
        Map<String,String> map=new HashMap<>();
        try{
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", RECHARGEPLATFORM);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if(!TextUtils.isEmpty(responStr)){
                JSONObject json=new JSONObject(responStr);
                if(json.getString("status").equals("1")){
                    JSONObject data =new JSONObject(json.getString("data"));
                    map.put("order_sn",data.getString("order_sn"));
                    map.put("money",data.getString("money"));
                }
                map.put("status",json.getString("status"));
                map.put("msg",json.getString("msg"));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Adds service_uid and type to the request, then has Gson parse the reply's "data" text into
     * UserComment objects. Returns null when the response is null or "data" is missing. A
     * JsonSyntaxException from Gson is not caught here.
     */
    @Override
    public List<UserComment> getShopUserCommentList(JSONObject requestMessage,int type,String serviceUid) {
        // The local variable shares its name with the UserComment class. The TypeToken below still
        // refers to the class, because a type position is resolved as a type name.
        List<UserComment> UserComment=null;
        try{
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", GETCOMMENTSERVICEUSER);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            requestMessage.put("service_uid",serviceUid);
            requestMessage.put("type",type);
            String responStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if(responStr!=null){
                Gson gson=new Gson();
                JSONObject js=new JSONObject(responStr);
                Type listType =new TypeToken<ArrayList<UserComment>>(){}.getType();
                UserComment=gson.fromJson(js.getString("data"), listType);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return UserComment;
    }

    /**
     * Identical to getShopUserCommentList except that it sends GET_COMMENT with produce_id instead
     * of service_uid.
     */
    @Override
    public List<UserComment> getUserCommentList(JSONObject requestMessage, int type, String produceId) {
        List<UserComment> UserComment=null;
        try{
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", GET_COMMENT);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            requestMessage.put("produce_id",produceId);
            requestMessage.put("type",type);
            String responStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if(responStr!=null){
                Gson gson=new Gson();
                JSONObject js=new JSONObject(responStr);
                Type listType =new TypeToken<ArrayList<UserComment>>(){}.getType();
                UserComment=gson.fromJson(js.getString("data"), listType);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return UserComment;
    }

    /**
     * Sends the same action and applies the same null and "null" handling as getAreaLists. The
     * only difference is that each element goes through the two-argument Area constructor with 1.
     * A parse failure partway still returns the areas built so far.
     */
    @Override
    public ArrayList<Area> getAreaLists_province(JSONObject requestMessage) {
        ArrayList<Area> areaList = null;
        try {
            requestMessage.put("app", APP);
            requestMessage.put("mod", MOD);
            requestMessage.put("act", GET_AREA_LIST_ACT);
            requestMessage.put("oauth_token", AppContants.OAUCH_TOKEN_VALUE);
            requestMessage.put("oauth_token_secret", AppContants.OAUCH_TOKEN_SECRET_VALUE);
            String responseStr = ApiFactory.getInstance().getInputStreamByGetRequest(requestMessage);
            if (responseStr != null&&!"NULL".equalsIgnoreCase(responseStr)) {
                areaList = new ArrayList<Area>();
                JSONArray objList = new JSONArray(responseStr);
                for (int i = 0; i < objList.length(); i++) {
                    areaList.add(new Area(objList.getJSONObject(i),1));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areaList;
    }
}
