/*
 * Wraps each network call so that successful responses from hosts in the network config are saved
 * to the offline Cache, and failed calls can be answered from it. The request host is matched
 * against the configured host regexes, and blacklisted query parameters are stripped to form the
 * URL used as the cache key. Responses below 500 pass through unchanged. Server errors and
 * exceptions fall back to a fresh cached copy when the host allows caching; otherwise they become
 * a synthetic error response carrying a JSON ErrorBody.
 */
package com.belravel.common.android.network;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CachingInterceptor implements Interceptor{

    private static final String TAG = "MyInterceptor";
    private NetworkConfigStorageHelper storageHelper;
    private Cache cache;
    /**
     * Selects the body store in Cache for both writes and reads, which keeps saving and lookup
     * paired.
     */
    private boolean useLargeCache;

    CachingInterceptor(NetworkConfigStorageHelper storageHelper, Cache cache, boolean useLargeCache) {
        this.storageHelper = storageHelper;
        this.cache = cache;
        this.useLargeCache = useLargeCache;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Without a cache, the request passes straight through, skipping the host matching,
        // timeout and error conversion below.
        if(cache == null){
            Log.w(TAG,"Cache not set. Skipping CachingInterceptor");
            return chain.proceed(chain.request());
        }

        Response response = null;
        Request request = chain.request();

        Log.d(TAG, String.format("Attempt regular network call for %s", request.url().toString()));

        NetworkConfig.Host hostConfig = getMatchingHost(request.url().host());
        // filteredUrl serves only as the cache key; the request itself is still sent with its
        // original URL.
        HttpUrl filteredUrl = filter(request.url(), hostConfig);

        try {
            // With no matching host, or a timeout of zero or less, the chain keeps its existing
            // connect timeout.
            int connectTimeOutMillis = (hostConfig != null) ? hostConfig.getConnectTimeout() : -1;
            if (connectTimeOutMillis > 0) {
                chain = chain.withConnectTimeout(connectTimeOutMillis, TimeUnit.MILLISECONDS);
                Log.d(TAG, String.format("Setting connect time out to:%d ms for %s", connectTimeOutMillis, request.url().toString()));
            }

            response = chain.proceed(request);
            // networkResponse is null when okhttp served the response from its own cache, so only
            // results fresh from the network are copied. The timestamp is written only if the body
            // was committed.
            if (response.isSuccessful()) {
                // write to cache for future
                if(hostConfig != null && response.networkResponse() != null && cache.put(response, filteredUrl, useLargeCache)){
                    cache.putTimestamp(filteredUrl, System.currentTimeMillis());
                }
                return response;
            }
        } catch (Exception e) {
            // If the call throws, response stays null, and the fallback below treats that like a
            // server error.
            Log.e(TAG, String.format("Network request failed for %s:\n%s", request.url().toString(), e.getMessage()));
        }

        try {
            // Client errors and redirects are returned unchanged; only 5xx codes and missing
            // responses go on to the cache lookup.
            if (response != null && response.code() < 500) {// below 5xx - allow downstream to handle
                return response;
            } else {
                // server error or no response
                if (response != null && response.body() != null) {
                    // Closes the unused error body, which is about to be replaced, so its
                    // resources are released.
                    response.body().close();
                }
                // try reading from cache
                // 1. attempt to match specific host name in network config
                // 2. check if it should use the cache and not stale
                if (hostConfig != null) {
                    if (hostConfig.shouldCacheContent() && notStale(filteredUrl, hostConfig.getOfflineTTL())) {
                        Log.d(TAG, "Attempting to look in cache");
                        // A miss sets response to null, so the error built below uses code 800
                        // even when the server had answered with a 5xx.
                        response = cache.get(filteredUrl, request, useLargeCache);
                        if (response != null) {
                            return response;
                        } else {
                            Log.d(TAG, String.format("Cache miss for %s", request.url().toString()));
                        }
                    } else {
                        Log.d(TAG, String.format("URL filtered by network config rules..%s", request.url()));
                    }
                }else{
                    Log.d(TAG, String.format("No offline policy for: %s", request.url()));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, String.format("Cached attempt failed for %s:\n%s", request.url().toString(), e.getMessage()));
        }

        // generate non network error to propagate
        int code;
        String errorTitle;
        String errorMsg;

        // 800 marks that no response is left; a stale or disallowed cache lookup keeps the
        // server's 5xx code.
        if(response != null){
            code = response.code();
        }else{
            // no response at all
            code = 800;
        }
        // found matching host
        if(hostConfig != null && hostConfig.getErrorTitle() != null && hostConfig.getErrorTitle().length() > 0 ){
            errorTitle = hostConfig.getErrorTitle();
        }else{
            errorTitle = NetworkUtils.getFallbackErrorTitle();
        }
        // As with the title, a non-empty host message wins; otherwise the fallback message is
        // chosen by code.
        if(hostConfig != null && hostConfig.getErrorMessage() != null && hostConfig.getErrorMessage().length() > 0 ){
            errorMsg = hostConfig.getErrorMessage();
        }else{
            errorMsg =  NetworkUtils.getFallbackErrorMessage(code);
        }

        ErrorBody errorBody = new ErrorBody(errorTitle, errorMsg);
        ResponseBody body = ResponseBody.create(MediaType.parse("text/plain"), errorBody.toJSONString());
        // The error message doubles as the HTTP status message, and the body is the ErrorBody JSON
        // labelled text/plain.
        return new Response.Builder().request(request).code(code).body(body).protocol(Protocol.HTTP_1_1).message(errorMsg).build();
    }

    /**
     * Hosts are tried in configured order, and the first whose regex matches the whole host name
     * wins. Null entries are skipped, and no match returns null, which turns off caching for the
     * request.
     */
    private NetworkConfig.Host getMatchingHost(String requestHost){
        for(NetworkConfig.Host host : storageHelper.getNetworkConfig().getHosts()){
            if(host != null) {
                if (Pattern.matches(host.getHostRegex(), requestHost)) {
                    Log.d(TAG, String.format("%s matched host regex:%s", requestHost, host.getHostRegex()));
                    return host;
                }
            }
        }
        // no match
        return null;
    }

    /**
     * Timestamps and TTL are in milliseconds: an entry stored at 1,000,000 with a TTL of 60,000
     * stays fresh until the clock reaches 1,060,000. A missing timestamp counts as fresh, so the
     * cache lookup is still tried.
     */
    private boolean notStale(HttpUrl url, long maxTtl) {
        long timestamp = cache.getTimestamp(url);
        if(timestamp != Cache.TIME_UNKNOWN) {
            if(System.currentTimeMillis() < timestamp + maxTtl){
                Log.d(TAG, String.format("Not stale:%s", url.toString()));
                return true;
            }else{
                Log.d(TAG, String.format("Stale:%s", url.toString()));
                return false;
            }
        }else{
            Log.d(TAG, String.format("URL timestamp unknown:%s", url.toString()));
            return true;
        }
    }

    /**
     * Only rules of type queryParameter apply, and each removes every occurrence of its key. With
     * key ts, /a?id=5&ts=9 becomes /a?id=5, so requests that differ only in ts share one cache
     * entry.
     */
    private HttpUrl filter(HttpUrl url, NetworkConfig.Host hostConfig) {
        // filter url from network config blacklist rules
        HttpUrl.Builder builder = url.newBuilder();
        if(hostConfig != null && hostConfig.getRules() != null){
            for(NetworkConfig.Entry rule : hostConfig.getRules()){
                if("queryParameter".equals(rule.getType()) && url.queryParameter(rule.getKey()) != null){
                    Log.d(TAG, "Stripping blacklisted parameter:"+ rule.getKey());
                    builder.removeAllQueryParameters(rule.getKey());// remove blacklisted query param
                }
            }
        }
        return builder.build();
    }
}
