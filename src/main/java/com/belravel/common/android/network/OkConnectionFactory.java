/*
 * Holds three lazily built, process-wide OkHttp clients: a plain one, one on the internal cache
 * and one on the external cache, the cached two each with a CachingInterceptor over the storage
 * helper and offline cache. init stores the caches and storage helper, starts an asynchronous
 * network-config download and installs a Picasso singleton on the external-cache client. Each
 * cached client captures the cache, helper and offline cache present when it is first built, so
 * init has to run before the first getCachedClient or getLargeCachedClient call meant to use them;
 * before then both return the plain client without keeping it. The downloaded config reaches
 * listeners as an event on the NETWORK_BUS RxBus.
 */
package com.belravel.common.android.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OkConnectionFactory {

    private static final String TAG = "OkConnectionFactory";

    static final int CUSTOM_ERROR_CODE = 800;

    /**
     * Set to null if its initialization fails, so clients built afterwards get no offline cache.
     */
    private static Cache offlineCache;

    private static okhttp3.Cache internalCache;
    private static okhttp3.Cache externalCache;

    /*
     * Shared client instances, kept so that OkHttpClient's connection pool is reused
     * instead of building a new client per connection.
     */
    private static volatile OkHttpClient sInstance = null;
    private static volatile OkHttpClient sInternalCacheInstance = null;
    private static volatile OkHttpClient sLargeCacheInstance = null;

    private static String networkConfigUrl;
    private static NetworkConfigStorageHelper storageHelper;

    /**
     * Returns the shared Okhttp3 client without a cache.
     *
     * @return uncached client
     */
    public static OkHttpClient getOkHttpClient() {
        // Double-checked locking on the class lock, with volatile fields, lets only one thread
        // build the client; the two cached getters follow the same pattern.
        if (OkConnectionFactory.sInstance == null) {
            synchronized (OkConnectionFactory.class) {
                if (OkConnectionFactory.sInstance == null) {
                    // Follows redirects, including between http and https.
                    OkConnectionFactory.sInstance = new OkHttpClient.Builder().followRedirects(true).followSslRedirects(true).build();
                }
            }
        }
        return OkConnectionFactory.sInstance;
    }

    public static void init(Context context, String networkConfigUrl) {
        // TextUtils.isEmpty rejects both null and empty URLs.
        if(TextUtils.isEmpty(networkConfigUrl)){
            throw new IllegalArgumentException("networkConfigUrl cannot be null!");
        }
        // Stored before setupNetworkConfig because the background fetch reads it when it runs.
        OkConnectionFactory.networkConfigUrl = networkConfigUrl;

        setupNetworkConfig();

        storageHelper = SharedPreferenceStorageHelper.getInstance(context);

        CacheUtils.configureExternalCache(context);
        CacheUtils.configureInternalCache(context);
        CacheUtils.configureOfflineCache(context);

        // Picasso is set up after the cache calls because getLargeCachedClient fixes its client
        // from whatever external cache is set at that moment.
        configurePicasso(context);
    }

    /**
     * @param context
     * @param sHelper
     * @param e_cache
     * @param i_cache
     * @param offCache
     */
    public static void init(Context context, NetworkConfigStorageHelper sHelper, okhttp3.Cache e_cache, okhttp3.Cache i_cache, Cache offCache){
        // Unlike the URL-taking init, this leaves networkConfigUrl as it was before starting the
        // fetch.
        setupNetworkConfig();

        storageHelper = sHelper;

        setExternalCache(e_cache);
        setInternalCache(i_cache);
        setOfflineCache(offCache);

        // A null context skips Picasso, which otherwise is built on the external-cache client from
        // the caches set above.
        if(context != null) {
            configurePicasso(context);
        }
    }

    static void setInternalCache(okhttp3.Cache cache) {
        // Takes effect only if the internal-cache client has not been built yet, since that client
        // keeps the cache it was built with.
        internalCache = cache;
        if (internalCache != null) {
            DLog.v(TAG, "Setting internal cache at: " + cache.directory() + " max size(bytes):" + cache.maxSize());
        }
    }

    static void setExternalCache(okhttp3.Cache cache) {
        externalCache = cache;
        if (externalCache != null) {
            DLog.v(TAG, "Setting external cache at: " + cache.directory() + " max size(bytes):" + cache.maxSize());
        }
    }

    static void setOfflineCache(Cache cache) {
        offlineCache = cache;
        if (offlineCache != null) {
            DLog.v(TAG, "Setting offline cache at: " + cache.getDirectory() + " max size(bytes):" + cache.getMaxSize());
            // A failed initialize drops the offline cache instead of passing it on, and only logs
            // the error.
            try {
                cache.initialize();
            } catch (IOException ioe) {
                DLog.e(TAG, "Error initializing offline cache:" + ioe.getMessage());
                offlineCache = null;
            }
        }
    }

    /**
     * Use Okhttp3 cache client backed by the internal cache.
     * <p>
     * Falls back to the uncached client if no internal cache is set.
     *
     * @return cached client
     */
    public static OkHttpClient getCachedClient() {
        if(internalCache == null){
            DLog.w(TAG, "Internal cache not set! Returning uncached OkHttpClient");
            // The plain client returned here is not stored, so a later call after init can still
            // build the cached one.
            return getOkHttpClient();
        }

        if (OkConnectionFactory.sInternalCacheInstance == null) {
            synchronized (OkConnectionFactory.class) {
                if (OkConnectionFactory.sInternalCacheInstance == null) {
                    OkConnectionFactory.sInternalCacheInstance = new okhttp3.OkHttpClient.Builder().followRedirects(true).followSslRedirects(true).cache(internalCache).addInterceptor(new CachingInterceptor(storageHelper, offlineCache, false)).build();
                }
            }
        }
        return OkConnectionFactory.sInternalCacheInstance;
    }

    /**
     * Use Okhttp3 cache client backed by the external cache.
     * <p>
     * Falls back to the uncached client if no external cache is set.
     *
     * @return cached client
     */
    public static OkHttpClient getLargeCachedClient() {
        if(externalCache == null){
            DLog.w(TAG, "External cache not set! Returning uncached OkHttpClient");
            return getOkHttpClient();
        }

        if (OkConnectionFactory.sLargeCacheInstance == null) {
            synchronized (OkConnectionFactory.class) {
                if (OkConnectionFactory.sLargeCacheInstance == null) {
                    OkConnectionFactory.sLargeCacheInstance = new okhttp3.OkHttpClient.Builder().followRedirects(true).followSslRedirects(true).cache(externalCache).addInterceptor(new CachingInterceptor(storageHelper, offlineCache, true)).build();
                }
            }
        }
        return OkConnectionFactory.sLargeCacheInstance;
    }

    private static void configurePicasso(Context context){
        try {
            Picasso picasso = new Picasso.Builder(context).downloader(new OkHttp3Downloader(getLargeCachedClient())).build();
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException e) {
            Log.w(TAG, "Attempting to set Picasso singleton multiple times");
        }
    }

    /**
     * Returns a Picasso instance that does not do any caching.
     *
     * Callsites using the Picasso singleton instance can set memoryPolicy({@code  MemoryPolicy.NO_CACHE}) for the request.
     *
     * @param context
     * @return
     */
    public static Picasso getUncachedPicasso(Context context){
        // Builds a new Picasso on each call from builder defaults, without the shared
        // external-cache client.
        return new Picasso.Builder(context).build();
    }

    private static void setupNetworkConfig() {
        // The request runs on the io scheduler and its result is posted on the main thread; an
        // error only logs.
        fetchNetworkConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OkConnectionFactory::onNetworkConfigDownloaded,
                        (throwable) -> DLog.w(TAG, "Error downloading network config"));
    }

    private static void onNetworkConfigDownloaded(String networkConfig) {
        RxBus.getNamedInstance("NETWORK_BUS").post(new NetworkConfigDownloadedEvent(networkConfig));
    }

    private static Observable<String> fetchNetworkConfig() {
        return Observable.fromCallable(() -> {
            OkHttpClient okHttpClient = OkConnectionFactory.getOkHttpClient();
            // Uses the shared default parameters and headers but no location values.
            String jsonString = ConnectionFactory.addQueryParameters(networkConfigUrl, ConnectionFactory.DEFAULT_PARAMETERS);
            Request request = new Request.Builder().url(jsonString).headers(Headers.of(ConnectionFactory.DEFAULT_HEADERS)).build();

            try (Response okResponse = okHttpClient.newCall(request).execute()) {
                // A non-2xx code, an absent body or a failed call yields an empty string, which is
                // still posted as a config; only exceptions outside this try, such as a malformed
                // URL or header, reach the error handler.
                if (okResponse.isSuccessful() && okResponse.body() != null) {
                    return okResponse.body().string();
                }
            } catch (Exception e) {
                DLog.e(TAG, "Could not fetch network config");
            }

            return "";
        });
    }
}
