/*
 * Keeps one shared OkHttpClient, with a 15 MB disk cache in the app's cache directory, and one
 * shared Gson. init must run before getHttpResponse, which uses client directly. getHttpResponse
 * makes a blocking request and, when the status is not successful, repeats the same request from
 * the cache only.
 */
package com.belravel.nbamoji.utils;

import android.app.Application;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkUtils {
    /**
     * 15 * 1024 * 1024 = 15,728,640 bytes.
     */
    private static final int CACHE_SIZE = 15 * 1024 * 1024;

    public static OkHttpClient client;
    public static Gson gson;

    public static void init(Application application) {
        final Cache cache = new Cache(application.getCacheDir(), CACHE_SIZE);

        // Later init calls keep the first client and its cache.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cache(cache)
                    .followRedirects(true)
                    .retryOnConnectionFailure(true)
                    .build();
        }

        if (gson == null) {
            gson = new Gson();
        }
    }

    public static okhttp3.Response getHttpResponse(String networkUrl) throws IOException {
        Request request = new Request.Builder().url(networkUrl).build();
        // Blocking call, so callers must stay off the main thread; an IOException here propagates
        // without trying the cache.
        Response response = client.newCall(request).execute();

        // On failure fall back to the cached copy, read from the cache with its body; null when
        // the cache has none to give
        if (!response.isSuccessful()) {
            response = client.newCall(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()).execute();
            if (!response.isSuccessful()) {
                response = null;
            }
        }

        return response;
    }
}
