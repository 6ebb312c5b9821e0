/*
 * Lazily builds one OkHttpClient with 20-second timeouts and redirect following, and hands the
 * same instance to every caller; the method lock keeps concurrent first calls from building two.
 * ConnectionFactory derives per-request variants from it.
 */
package com.belravel.common.android.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The shared OkHttp client that every request of the app goes through.
 */
public class OkConnectionFactory {

    private static OkHttpClient cachedClient;

    public static synchronized OkHttpClient getCachedClient() {
        if (cachedClient == null) {
            cachedClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .build();
        }
        return cachedClient;
    }
}
