/*
 * Shared constants for the HTTP layer: request type codes, connection and socket limits, proxy
 * settings, and the header and parameter names used in requests and responses. Everything is
 * static, so every caller reads the same values.
 */
package com.qualerex.vip.core.network.http.util;

/**
 * 通信相关常量
 */
public class HttpConstant {

	/**
	 * Request kind codes; they are plain ints, so callers compare them by value and any other int
	 * is not one of these kinds.
	 */
	public static final int HTTP_TYPE_GET = 0;
	public static final int HTTP_TYPE_POST = 1;
	public static final int HTTP_TYPE_DOWNLOAD = 2;
	
    /**
     * Written as 15 * 1000 so the 15 can be read directly; socket timeout below follows the same
     * form with 10.
     */
    public static final int CONNECTION_TIME_OUT = 15 * 1000;
	
	public static final int MAX_CONNECTIONS = 256;
    public static final int SOCKET_BUFFER = 8192;
    public static final int SOCKET_TIME_OUT = 10 * 1000;
    
    /**
     * Not final, unlike the rest, so it can be switched at runtime and the change is seen
     * process-wide by every reader.
     */
    public static boolean IS_WAP = false;
    
    public static final String proxyUrl = "10.0.0.172";
    public static final int proxyPort = 80;
	

    /**
	 * 请求/响应转换方式
	 */
	public static final String KEY_ENCODING_TYPE = "Encoding-Type";
    /**
	 * 缓存控制
	 */
	public static final String KEY_CACHE_CONTROL = "Cache-Control"; // 值    no-cache 不缓存 max-age 缓存时间    单位：秒
    /**
	 * 业务版本
	 */
	public static final String KEY_API_VERSION = "APIVersion";
	/**
	 * 内容长度
	 */
	public static final String KEY_CONTENT_LENGTH = "Content-Length";
	/**
	 * 内容类型
	 */
	public static final String KEY_CONTENT_TYPE = "Content-Type";
	/**
	 * Cookie
	 */
	public static final String KEY_COOKIE = "Cookie";
	/**
	 * UA
	 */
	public static final String KEY_CLIENT_AGENT = "Client-Agent";
    /**
	 * 请求Range
	 */
	public static final String KEY_RANGE = "Range";
	/**
	 * 返回结果代码
	 */
	public static final String KEY_RESULT_CODE = "result-code";
	
	/**
	 * Parameter and header names below are sent as literal keys, so their spelling must match what
	 * the server expects.
	 */
	public static final String KEY_ACTION = "Action"; // 接口唯一标识
	public static final String KEY_TIME_STAMP = "TimeStamp";
	public static final String KEY_LINE_ID = "x-up-calling-line-id"; // 手机号
	public static final String KEY_DEVICE_ID = "DeviceId"; // 设备唯一标识
	
	public static final String KEY_USER_ID = "user-id"; // 用户标识

	
}
