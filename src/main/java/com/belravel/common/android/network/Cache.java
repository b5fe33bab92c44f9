/*
 * Keeps an offline copy of HTTP response bodies and the time each was stored, using three okhttp
 * DiskLruCache stores under one directory: a small and a large store for bodies, and a 1 MiB store
 * for timestamps. Each URL becomes the MD5 hex of its string form, so one key addresses both its
 * body and its timestamp. put writes a GET response's full body and putTimestamp records when it
 * was saved. get rebuilds a bare 200 response from the stored bytes, and getTimestamp returns the
 * stored long or TIME_UNKNOWN. Callers pick the body store per call with useLargeCache and must
 * pass the same flag to get as to put.
 */
package com.belravel.common.android.network;

import com.belravel.common.android.util.DLog;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.io.FileSystem;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

public class Cache {
    /**
     * VERSION is passed to each store as its app version, and ENTRY_COUNT of 1 gives every entry a
     * single value, which every read and write addresses through INDEX 0.
     */
    private static final int VERSION = 1;
    private static final int ENTRY_COUNT = 1;
    private static final int INDEX = 0;
    private static final String TAG = "Cache";
    /**
     * getTimestamp returns this on a miss or any read error, and the interceptor's staleness check
     * compares against it.
     */
    static final int TIME_UNKNOWN = -1;
    private static final int TIMESTAMP_CACHE_SIZE = 1024 * 1024;

    private DiskLruCache responseCache;
    private DiskLruCache timestampCache;
    private DiskLruCache largeCache;

    /**
     * Each store gets its own subdirectory of directory. The two body stores take the caller's
     * limits, while the timestamp store is capped at a fixed 1 MiB.
     */
    public Cache(final File directory, long singleResponseCacheMaxSize, final long largeCacheMaxSize) {
        responseCache = new DiskLruCache(FileSystem.SYSTEM, new File(directory, "responses"), VERSION, ENTRY_COUNT, singleResponseCacheMaxSize, TaskRunner.INSTANCE);
        timestampCache = new DiskLruCache(FileSystem.SYSTEM, new File(directory, "timestamps"), VERSION, ENTRY_COUNT, TIMESTAMP_CACHE_SIZE, TaskRunner.INSTANCE);
        largeCache = new DiskLruCache(FileSystem.SYSTEM, new File(directory, "largecache"), VERSION, ENTRY_COUNT, largeCacheMaxSize, TaskRunner.INSTANCE);
        printStats();
    }

    /**
     * Hashing gives a fixed 32-character lowercase hex name, which meets DiskLruCache's key rules
     * whatever characters the URL contains.
     */
    private static String key(HttpUrl httpUrl) {
        return ByteString.encodeUtf8(httpUrl.toString()).md5().hex();
    }

    private void printStats() {
        DLog.d(TAG, String.format(Locale.getDefault(),"Small cache:%s", getUsage(responseCache)));
        DLog.d(TAG, String.format(Locale.getDefault(),"Large cache:%s", getUsage(largeCache)));
        DLog.d(TAG, String.format(Locale.getDefault(), "Timestamp cache:%s",getUsage(timestampCache)));
    }

    /**
     * The percentage uses integer division, so 2,621,440 of 10,485,760 bytes gives 25%. A zero
     * limit throws ArithmeticException; that, or any store error, yields an empty string instead
     * of failing construction.
     */
    private String getUsage(DiskLruCache diskLruCache) {
        try {
            String usage = "";
            if(diskLruCache != null) {
                usage = String.format(Locale.getDefault(), "%d%% used (%d of %d bytes)", 100 * diskLruCache.size() / diskLruCache.getMaxSize(), diskLruCache.size(), diskLruCache.getMaxSize());
            }
            return usage;
        }
        catch (Exception e){
            return "";
        }
    }

    long getMaxSize() {
        int maxSize = TIMESTAMP_CACHE_SIZE;
        if(responseCache != null) maxSize += responseCache.getMaxSize();
        if(largeCache != null) maxSize += largeCache.getMaxSize();
        return maxSize;
    }

    String getDirectory() {
        if(responseCache != null) return responseCache.getDirectory().getAbsolutePath();
        return null;
    }

    /**
     * Opens the stores in order and lets the first IOException propagate, leaving any store after
     * the failing one unopened.
     */
    public void initialize() throws IOException {
        if(responseCache != null) responseCache.initialize();
        if(timestampCache != null) timestampCache.initialize();
        if(largeCache != null) largeCache.initialize();
    }

    /**
     * Reads from the store that useLargeCache selects. Returns null on a miss, on an I/O error
     * opening the entry, or when reading the bytes fails.
     */
    public Response get(HttpUrl filteredUrl, Request originalRequest, boolean useLargeCache) {
        String key = key(filteredUrl);
        DiskLruCache.Snapshot snapshot;
        DLog.v(TAG, String.format(Locale.getDefault(),"Get thread:%d response %s", Thread.currentThread().getId(), filteredUrl.toString()));
        try {
            snapshot = (useLargeCache) ? largeCache.get(key) : responseCache.get(key);
        } catch (IOException e) {
            DLog.e(TAG, "Exception opening cache for read:" + e.getMessage());
            return null;
        }
        if (snapshot == null) {
            return null;
        }

        // Only the body is stored, so the rebuilt response always claims HTTP/1.1 200 OK with the
        // caller's request and none of the original headers or status.
        Response.Builder builder = new Response.Builder()
                .protocol(Protocol.HTTP_1_1)
                .code(HttpURLConnection.HTTP_OK)
                .message("OK")
                .request(originalRequest);

        // The whole value is copied into memory before the snapshot is closed, so the returned
        // body stays readable after the finally block releases the entry. Its media type is always
        // application/octet-stream.
        try (BufferedSource bufferedSource = Okio.buffer(snapshot.getSource(INDEX))) {
            byte[] bytes = bufferedSource.readByteString().toByteArray();
            ResponseBody body = ResponseBody.create(MediaType.parse("application/octet-stream"), ByteString.of(bytes));
            builder.body(body);
        } catch (Exception e) {
            DLog.e(TAG, "Error reading response from cache:" + e.getMessage());
            return null;
        } finally {
            closeQuietly(snapshot);
        }

        return builder.build();
	}

    /**
     * Stores only GET responses that have a body. It returns true only when the entry was
     * committed, and the interceptor uses that result to decide whether to record a timestamp.
     */
    public boolean put(final Response response, HttpUrl filteredUrl, boolean useLargeCache) {
        if(response.body() == null || !"GET".equals(response.request().method())) {
            return false;
        }
        String key = key(filteredUrl);
        DLog.v(TAG, String.format(Locale.getDefault(),"Put thread:%d key:%s response %s",Thread.currentThread().getId(), key,filteredUrl.toString()));
        DiskLruCache.Editor editor;
        try{
            editor = (useLargeCache) ? largeCache.edit(key) : responseCache.edit(key);
            // DiskLruCache returns no editor while another edit of the same key is open, so a
            // concurrent write of the same URL is skipped instead of waiting.
            if(editor == null){
                DLog.e(TAG, "Error opening cache for write(commonly due to concurrent same key write)");
                return false;
            }
        } catch (IOException e) {
            DLog.e(TAG, "Exception opening cache for write:" + e.getMessage());
            return false;
        }

        try (BufferedSink bufferedSink = Okio.buffer(editor.newSink(INDEX))){
            final BufferedSource source = response.body().source();
            // request buffers the entire body, and snapshot copies the buffer without consuming
            // it, so the response handed back to the caller can still be read in full.
            source.request(Long.MAX_VALUE);
            final Buffer source_buf = source.getBuffer();
            final ByteString dest_buf  = source_buf.snapshot();
            bufferedSink.write(dest_buf);
            bufferedSink.flush();
            // Committing only after the flush means any failure above reaches abortQuietly, which
            // leaves the key's previous entry in place.
            editor.commit();
        } catch (Exception e) {
            DLog.e(TAG, "Error writing response to cache:" + e.getMessage());
            abortQuietly(editor);
            return false;
        }
        return true;
    }

    /**
     * A null URL is ignored. Otherwise the timestamp is written as an 8-byte big-endian long, the
     * exact form getTimestamp reads back, and failures are only logged.
     */
    public void putTimestamp(HttpUrl httpUrl, long timestamp) {
        if(httpUrl == null){
            return;
        }
        String key = key(httpUrl);
        DLog.v(TAG, String.format(Locale.getDefault(),"Put thread:%d key:%s timestamp %s", Thread.currentThread().getId(), key, httpUrl.toString()));
        DiskLruCache.Editor editor;
        try{
            editor = timestampCache.edit(key);
            if(editor == null){
                DLog.e(TAG, "Error opening cache for write ts(commonly due to concurrent same key write)");
                return;
            }
        } catch (IOException e) {
            DLog.e(TAG, "Exception opening cache for write ts:" + e.getMessage());
            return;
        }

        try (BufferedSink bufferedSink = Okio.buffer(editor.newSink(INDEX))){
            bufferedSink.writeLong(timestamp);
            bufferedSink.flush();
            editor.commit();
        } catch (Exception e) {
            DLog.e(TAG, "Error writing timestamp to cache ts:" + e.getMessage());
            abortQuietly(editor);
            return;
        }
        return;
    }

    /**
     * A miss, an open error and a short read all return TIME_UNKNOWN, so callers cannot tell these
     * cases apart.
     */
    public long getTimestamp(HttpUrl httpUrl) {
        String key = key(httpUrl);

        DiskLruCache.Snapshot snapshot;
        DLog.v(TAG, String.format(Locale.getDefault(),"Thread:%d Get timestamp %s:", Thread.currentThread().getId(), httpUrl.toString()));
        try {
            snapshot = timestampCache.get(key);
        } catch (IOException e) {
            DLog.e(TAG, "Exception opening cache for read ts:" + e.getMessage());
            return TIME_UNKNOWN;
        }
        if (snapshot == null) {
            return TIME_UNKNOWN;
        }

        try (BufferedSource bufferedSource = Okio.buffer(snapshot.getSource(INDEX))) {
            return bufferedSource.readLong();
        } catch (Exception e) {
            DLog.e(TAG, "Error reading timestamp from cache ts:" + e.getMessage());
            return TIME_UNKNOWN;
        } finally {
            closeQuietly(snapshot);
        }
    }

    /**
     * Aborting discards the partial write. Errors from abort are swallowed because the caller has
     * already logged the original failure.
     */
    private void abortQuietly(DiskLruCache.Editor editor) {
        if (editor != null) {
            try {
                editor.abort();
            } catch (Exception ignored) {
                // Ignore
            }
        }
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                //Ignore
            }
        }
    }
}
