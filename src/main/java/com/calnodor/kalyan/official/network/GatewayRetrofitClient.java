package com.calnodor.kalyan.official.network;

import retrofit2.Retrofit;

/**
 * Retrofit for the payment gateway (GatewayApiService). The base URL is the setting
 * kalyan.gateway.url, a system property; by default it is the gateway stand-in in stubs/ on this
 * machine.
 */
public class GatewayRetrofitClient {

    public static final String BASE_URL_SETTING = "kalyan.gateway.url";

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        retrofit = RetrofitClient.clientFor(retrofit,
                System.getProperty(BASE_URL_SETTING, RetrofitClient.LOCAL_SERVER));
        return retrofit;
    }
}
