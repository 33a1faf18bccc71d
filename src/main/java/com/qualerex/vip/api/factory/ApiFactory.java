package com.qualerex.vip.api.factory;

import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.network.ServicelFactory;
import com.qualerex.vip.core.utils.LogUtils;

import java.net.URI;
import java.util.List;

import org.json.JSONObject;

/**
 * @类名 ApiFactory
 * @功能 ServicelFactory 调用 HttpService 和 URI 具体请求接口
 */
public class ApiFactory {

    private static final String TAG = "ApiFactory";

    /**
     * Created once when the class loads; every API implementation shares this one instance and its
     * fields.
     */
    private static final ApiFactory apiFactory = new ApiFactory();

    public static ApiFactory getInstance() {
        return apiFactory;
    }

    private ApiFactory() {
    }

    /**
     * These fields belong to the shared instance. The text and file calls keep their answers in
     * locals: requests run on several threads at
     * once, and through the field one could return another's answer.
     */
    private boolean response;
    private JSONObject responseObj;
    private String responseStr;
    /**
     * All requests go to this one base address; the server operation is picked by request
     * parameters such as app, mod and act.
     */
    private String postUrl = AppContants.BASE_URL;//请求资源地址
    /**
     * The GET and JSON calls take this URI form, while the upload calls take the plain postUrl
     * string.
     */
    private URI url = URI.create(postUrl);


    /**
     * @param requestMessage JSONObject
     * @功能 发送Post请求方式，返回json数据
     * @返回值 JSONObject
     */
    public JSONObject getJsonResponseByPostRequest(JSONObject requestMessage) {
        JSONObject jsonObject;
        try {
            // Any exception from the service is caught here, so the caller gets null instead of an
            // exception.
            jsonObject = ServicelFactory.getHttpService().getJsonResponseByPostRequest(url, requestMessage);
            LogUtils.debugInfo(TAG, "responseObj: " + jsonObject);
        } catch (Exception e) {
            jsonObject = null;
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * @功能 发送Get请求方式，返回字符串数据
     * @返回值 String
     */
    public String getInputStreamByGetRequest(JSONObject requestMessage) {
        String responseStr;
        try {
            // On any exception, responseStr is set to null and null is returned, so callers must
            // check for null.
            responseStr = ServicelFactory.getHttpService().getInputStreamByGetRequest(url, requestMessage);
            LogUtils.debugLongInfo("--------------response: " + responseStr);
        } catch (Exception e) {
            responseStr = null;
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * @功能 发送Get请求方式，来下载文件
     * @返回值 boolean
     */
    public boolean downloadFileByGetRequest(JSONObject requestMessage) {
        boolean response = false;
        try {
            response = ServicelFactory.getHttpService().downloadFileByGetRequest(url, requestMessage);
            LogUtils.debugInfo(TAG, "response: " + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * @param requestParams 参数
     * @param uploadFile    上传文件
     * @return boolean
     * @功能 发送post请求方式，上传文件
     */
    public boolean uploadFileByPostRequest(JSONObject requestParams, String uploadFile) {
        boolean response = false;
        try {
            response = ServicelFactory.getHttpService().uploadFileByPostRequest(postUrl, requestParams, uploadFile);
            LogUtils.debugInfo(TAG, "response: " + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * @param requestParams 参数
     * @param uploadFiles   要上传的文件列表 只需传入文件的路径即可
     *                      例: String file = Environment.getExternalStorageDirectory()+ "/namecard.jpg";
     *                      List<String> uploadFiles  uploadFiles.add(file);
     * @return String 服务器返回字符串, 请自行解析成json格式
     * @功能 多文件图片上传
     */
    public String uploadMoreFileByPostRequest(JSONObject requestParams, List<String> uploadFiles) {
        // Stays null if the upload throws, so null means the upload failed.
        String result = null;
        try {
            result = ServicelFactory.getHttpService().uploadMoreFileByPostRequest(postUrl, requestParams, uploadFiles);
            LogUtils.debugInfo(TAG, "response: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
