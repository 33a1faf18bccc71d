package com.qualerex.vip.core.network;

import com.qualerex.vip.core.network.http.HttpService;

/**
 * Hands out the shared HTTP transport.
 */
public class ServicelFactory {

    private static final HttpService httpService = new HttpService();

    public static HttpService getHttpService() {
        return httpService;
    }
}
