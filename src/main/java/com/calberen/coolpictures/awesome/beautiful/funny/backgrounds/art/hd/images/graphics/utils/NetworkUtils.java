/*
 * Blocking HTTP helpers built on OkHttp. Each call builds its own client, runs the request
 * synchronously and returns the body text. On any exception it returns an empty string, so callers
 * cannot tell a failure from an empty body. Android rejects such network calls on the main thread,
 * so callers must run them elsewhere.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class NetworkUtils {

    /**
     * Uses 7-second connect and read timeouts, suited to short GET requests.
     */
    public static String fetchUrl(String url){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(7000L, TimeUnit.MILLISECONDS)
                .readTimeout(7000L, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            // The HTTP status is not checked, so an error page's body is returned like a success.
            return client.newCall(request).execute().body().string();
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Uses 60-second timeouts, longer than fetchUrl, for POST bodies that may take time to send or
     * answer.
     */
    public static String postUrl(String url, RequestBody body){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
           return client.newCall(request).execute().body().string();
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";

    }
}
