package com.calnodor.kalyan.official.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app's backend (ApiService). The base URL is the setting kalyan.api.url, a
 * system property; by default it is the server replacement in stubs/ on this machine.
 */
public class RetrofitClient {

    public static final String BASE_URL_SETTING = "kalyan.api.url";
    static final String LOCAL_SERVER = "http://localhost:8080/";

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        retrofit = clientFor(retrofit, System.getProperty(BASE_URL_SETTING, LOCAL_SERVER));
        return retrofit;
    }

    /**
     * Keeps the current client while it still points at baseUrl, else builds a new one. Callbacks
     * are posted to the main thread, as on a device, since they touch views.
     */
    static Retrofit clientFor(Retrofit current, String baseUrl) {
        if (current != null && current.baseUrl().toString().equals(baseUrl)) {
            return current;
        }
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }
}
