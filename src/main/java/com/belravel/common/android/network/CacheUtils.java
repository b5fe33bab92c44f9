/*
 * Sizes the caches and installs them on OkConnectionFactory: an okhttp3.Cache in internal storage,
 * an okhttp3.Cache in external storage when it is mounted, and the offline Cache in the internal
 * cache directory. Each limit is the smaller of a fixed default and the space available. The
 * external and offline limits count only 90% of usable space.
 */
package com.belravel.common.android.network;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

class CacheUtils {

    private static final float FREE_SPACE_THRESHOLD = 0.9f;

    private static final long DEFAULT_INTERNAL_CACHE_SIZE = 10 * 1024 * 1024L;
    private static final long DEFAULT_OFFLINE_CACHE_SIZE = 10 * 1024 * 1024L;
    private static final long DEFAULT_EXTERNAL_CACHE_SIZE = 50 * 1024 * 1024L;
    private static final long DEFAULT_OFFLINE_LARGE_CACHE_SIZE = 50 * 1024 * 1024L;

    static void configureInternalCache(Context context) {
        File dir = context.getCacheDir();
        if (dir != null) {
            // Usable space is taken in full here, not scaled: a device with 4 MiB free gets a 4
            // MiB cache instead of 10 MiB.
            long maxSize = Math.min(dir.getUsableSpace(), DEFAULT_INTERNAL_CACHE_SIZE);
            okhttp3.Cache internalCache = new okhttp3.Cache(dir, maxSize);
            OkConnectionFactory.setInternalCache(internalCache);
        }
    }

    static boolean configureExternalCache(Context context) {
        // A read-only mount still falls through and configures the cache; only states other than
        // mounted and mounted-read-only return false. A null directory is skipped but still
        // returns true.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // external cache is not currently available for read-write.
            if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                Log.w("CacheUtils", "External Cache not available for read-write. Not configuring external cache.");
                return false;
            }else{
                Log.w("CacheUtils", "External Cache read-only!");
            }
        }
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            long maxSize = Math.min(freeSpaceWithThreshold(dir.getUsableSpace()), DEFAULT_EXTERNAL_CACHE_SIZE);
            okhttp3.Cache externalCache = new okhttp3.Cache(dir, maxSize);
            OkConnectionFactory.setExternalCache(externalCache);
        }
        return true;
    }

    static void configureOfflineCache(Context context){
        // Both limits read the same usable space without reserving it against each other. With 20
        // MiB free, 90% is 18 MiB, so the small store gets 10 MiB and the large store 18 MiB.
        long maxSizeSmallCache = Math.min(freeSpaceWithThreshold(context.getCacheDir().getUsableSpace()), DEFAULT_OFFLINE_CACHE_SIZE);
        long maxSizeLargeCache = Math.min(freeSpaceWithThreshold(context.getCacheDir().getUsableSpace()), DEFAULT_OFFLINE_LARGE_CACHE_SIZE);
        Cache offlineCache = new Cache(context.getCacheDir(), maxSizeSmallCache, maxSizeLargeCache);
        OkConnectionFactory.setOfflineCache(offlineCache);
    }

    /**
     * Truncates toward zero after scaling, so 1,000 bytes gives 900.
     */
    private static long freeSpaceWithThreshold(long freeSpaceBytes){
        return (long) (freeSpaceBytes * FREE_SPACE_THRESHOLD);
    }
}
