/*
 * getInstance builds the single wrapper lazily under a class lock, so every caller shares one
 * client with 15-second connect and read timeouts. get() forwards OkHttp's callback to the app's
 * own Callback interface and closes the response after the handler returns.
 */
package com.brimevel.byapps;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared OkHttp client for the live-shopping screens. get() sends an asynchronous GET with the
 * query map added to the URL; the callback runs on OkHttp's worker thread, not on the main thread.
 */
public class OkHttpWrapper {
    private static OkHttpWrapper instance;
    private final OkHttpClient client;

    public interface Callback {
        void onFailure(Call call, IOException e);

        void onResponse(Call call, Response response);
    }

    private OkHttpWrapper() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpWrapper getInstance() {
        if (instance == null) {
            instance = new OkHttpWrapper();
        }
        return instance;
    }

    public void get(String url, Map<String, String> query, final Callback callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, in the caller's thread,
        // before any request or callback.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                // Each pair is encoded and appended after any query already in the URL: a url
                // ending in ?a=1 with the map {b: 2} becomes ?a=1&b=2. A null map leaves the URL
                // unchanged.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(urlBuilder.build()).get().build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed once the caller has read it (or not).
                try (Response r = response) {
                    callback.onResponse(call, r);
                }
            }
        });
    }
}
