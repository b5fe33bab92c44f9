package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.config.BaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 *
 * This class serves as intermediary between the app and the image cache for this application.
 *
 */
public class LruImageCache {

    /**
     * The cache budget is measured in kilobytes, so LruBitmapCache is assumed to size entries in
     * kilobytes as well.
     */
    private static LruBitmapCache imageCache = new LruBitmapCache(calcMaxCacheSize());
    /**
     * Callers waiting on each url. Each list is emptied after its download finishes, so a later
     * request for the same url starts a new wait.
     */
    private static final Map<String, ArrayList<ImageCacheRecord>> records = new HashMap<String,ArrayList<ImageCacheRecord>>();
    /**
     * Holds at most one download per url. A url stays here from the time its thread starts until
     * that thread has told every waiting listener.
     */
    private static final Map<String, ImageDownloadThread> threads = new HashMap<String, ImageDownloadThread>();
    /**
     * The longest side, in pixels, that a decoded image should have. It sets the starting sample
     * size in getOpts.
     */
    private static int IMAGE_MAX_SIZE = 1000;

    public static synchronized void clearCache() {
        imageCache.evictAll();
        System.gc();
    }

    /**
     * Uses one fifth of the heap limit, in kilobytes. For example, a 256 MB heap gives 262144 KB
     * times 0.2, or 52429 KB.
     */
    private static int calcMaxCacheSize() {
        return Long.valueOf(Math.round((Runtime.getRuntime().maxMemory() / 1024) * 0.2)).intValue();
    }

    /**
     * Only decodes that start after this call use the new value. Bitmaps already in the cache keep
     * their size.
     */
    public static void setMaxImageSize(int maxSize) {
        LruImageCache.IMAGE_MAX_SIZE = maxSize;
    }

    public static int getMaxImageSize(int value) {
        return IMAGE_MAX_SIZE;
    }

    /**
     * Delivers the bitmap for url to listener, with object passed back unchanged. A null or empty
     * url, or a null listener, is ignored without any callback. On a cache miss the request is
     * queued and a download is started only if none is already running for that url. If the
     * handler is null, the callback later runs on the download thread while this class's lock is
     * held.
     */
    public static synchronized void retreiveImage(Handler handler, String url, ImageCacheListener listener, Object object) {

        if (url != null && url.length() != 0 && listener != null) {

            if(imageCache.containsKey(url)) {
                // The image is already cached, so the callback happens right away on the calling thread
                listener.onImageRetreived(url, imageCache.get(url), object);
                return; // don't go any further
            }

            if(!records.containsKey(url))
                records.put(url, new ArrayList<ImageCacheRecord>());

            // Queue the request before checking for a running thread. A download that finishes
            // later then still finds this record and calls it back.
            records.get(url).add(new ImageCacheRecord(handler,url,listener,object));

            if (!threads.containsKey(url)) {
                ImageDownloadThread p = new ImageDownloadThread(url);
                threads.put(url, p);
                p.start();
            }
        }
    }

    /**
     * Calls every queued listener for url, passing a null bitmap if the download or decode failed.
     * It runs on the download thread, which holds the class lock.
     */
    private static synchronized void informListeners(String url) {

        if(!records.containsKey(url))
            records.put(url, new ArrayList<ImageCacheRecord>());

        ArrayList<ImageCacheRecord> list = records.get(url);

        // May be null, for example if the bitmap was too big to decode given the device's memory
        final Bitmap bitmap = imageCache.get(url);

        Iterator<ImageCacheRecord> i = list.iterator();
        while(i.hasNext()) {
            final ImageCacheRecord record = i.next();

            if(record.handler == null)
                // There is no need to post on a handler -- the caller has specified that this callback must happen immediately
                record.listener.onImageRetreived(record.url, bitmap, record.object);
            else {
                // There IS a handler -- use it
                record.handler.post(
                        new Runnable() {
                            public void run() {
                                record.listener.onImageRetreived(record.url, bitmap, record.object);
                            }
                        }
                );
            }
        }

        // Replace the list instead of clearing it. Any request that arrives later starts a new
        // list and, if needed, a new download.
        records.put(url, new ArrayList<ImageCacheRecord>());
    }

    public static synchronized boolean containsImageForUrl(String url) {
        return imageCache.containsKey(url);
    }

    public static synchronized Bitmap cachedImageForUrl(String url) {
        return imageCache.get(url);
    }

    /**
     * Always returns null. Bitmaps are cached, not the raw bytes.
     */
    @Deprecated
    public static synchronized byte[] cachedBytesForUrl(String url) {
        return null;
    }


    /**
     * Decodes the bytes into a bitmap, sampling down a little if they're large.
     * If decoding runs out of memory, it is retried with a larger sample size, up to three attempts in all.
     *
     *@param data
     *The array of byte data that represents the image
     *@return
     *The decoded bitmap, or null if the data is null or could not be decoded
     */
    private static Bitmap getBitmapForBytes(String url, byte[] data) {
        // A failed canned read or network fetch reaches here as null, and the listeners then get a
        // null bitmap.
        if(data == null)
            return null;

        // first, decode just the size of the image
        BitmapFactory.Options opts = getOpts(data);

        // then, attempt to fully decode the bitmap again after 1st attempt fails
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (OutOfMemoryError ex) {
            DLog.e("Out of memory decoding ("+url+")", ex);
            try {
                // Each retry uses a larger sample size from getNextOpts. The third attempt decodes
                // at 1/4 size or smaller.
                opts = getNextOpts(opts);
                return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } catch (OutOfMemoryError ex2) {
                DLog.e("Double Out of memory decoding ("+url+")", ex2);
                try {
                    opts = getNextOpts(opts);
                    return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                } catch (OutOfMemoryError ex3) {
                    DLog.e("Triple Out of memory decoding ("+url+")", ex3);
                    return null;
                }
            }

        }
    }

    /**
     * The first decode only reads the image's width and height. The returned options then ask for
     * a sample size that keeps the longest side at about IMAGE_MAX_SIZE or below. For example,
     * with 2500x1200 and a limit of 1000, the sample size is ceil(2.5), which is 3.
     */
    private static BitmapFactory.Options getOpts(byte[] data) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        options.inPurgeable = true;
        options.inInputShareable = true;

        // get sample size
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int largest = width;
        if (height > largest)
            largest = height;
        int sampleSize = (int) Math.ceil((double) largest / (double) IMAGE_MAX_SIZE);
        // An image whose size cannot be read gives 0 here, so the sample size is raised to 1 to
        // decode at full size.
        if (sampleSize == 0)
            sampleSize = 1;
        // set sample size
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;
        options.inInputShareable = true;

        return options;
    }

    /**
     * Sample sizes go 0 to 1, 1 to 2, and 2 to 4. Any other value, including 3 or anything above
     * 4, maps to 4, which can be smaller than the current value.
     */
    private static BitmapFactory.Options getNextOpts(BitmapFactory.Options options) {

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        switch (options.inSampleSize) {
            case 2:
                newOpts.inSampleSize = 4;
                break;
            case 1:
                newOpts.inSampleSize = 2;
                break;
            case 0:
                newOpts.inSampleSize = 1;
                break;
            default:
                newOpts.inSampleSize = 4;
        }
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        return newOpts;
    }

    /**
     * An interface that allows the subscription if objects or methods to cache events, which is useful for when the developer will be
     * starting a separate thread in the background and may want to notify once that thread is finished
     */
    public interface ImageCacheListener {
        public void onImageRetreived(String url, Bitmap image, Object obj);
    }

    /**
     * A class that stores many pieces of information that are necessary from each ImageCacheListener subscription and object
     */
    private static class ImageCacheRecord {
        ImageCacheListener listener;
        Object object;
        String url;
        Handler handler;

        public ImageCacheRecord(Handler handler, String url, ImageCacheListener listener, Object object) {
            this.url = url;
            this.listener = listener;
            this.object = object;
            this.handler = handler;
        }
    }

    private static class ImageDownloadThread extends Thread {

        String url;

        public ImageDownloadThread(String url){
            this.url = url;
        }

        /**
         * The order at the end matters. Listeners are told first, and the url is then removed from
         * threads.
         */
        public void run() {

            // if simulating a slow network, wait here
            if (BaseConfig.SIMULATE_SLOW_NETWORK) {
                Random r = new Random();
                try {
                    sleep(r.nextInt(3000));
                } catch (InterruptedException e) {
                }
            }

            if (BaseConfig.CANNED) {
                // this is for canned tests -- here if running on CANNED version
                try {
                    File f = new File(url);
                    InputStream in = new FileInputStream(f);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] bytes = new byte[16384];
                    int c = 0;
                    while ((c = in.read(bytes, 0, 16384)) != -1) {
                        out.write(bytes, 0, c);
                    }
                    out.flush();
                    Bitmap img = getBitmapForBytes(url, out.toByteArray());
                    if (img != null)
                        imageCache.put(url, img);
                } catch (IOException ex) {
                    DLog.e("Error opening canned photo at ("+url+")", ex);
                } catch (OutOfMemoryError e1) {
                    DLog.e("Out of memory decoding ("+url+")", e1);
                }
            } else {
                // Run under NOT CANNED conditions
                Connection cxn;

                // The two 30000 values are timeouts, most likely in milliseconds.
                cxn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, false, false, true,    30000, 30000);

                // Now, we have either connected, or the connection has failed. If the connection did not fail,
                // then we send cxn.data into the decoder


                if (cxn.data != null) {

                    // decode raw bytes into bitmap
                    Bitmap img = getBitmapForBytes(url, cxn.data);

                    // cache the decoded bitmap
                    if (img != null)
                        imageCache.put(url, img);

                } else {
                    DLog.v("Connection data is null for url: " + url);
                    DLog.v("Connection response code for url: " + cxn.code);
                }

            }

            // Both steps run while holding the class lock, so no request can arrive between them.
            synchronized (LruImageCache.class) {
                LruImageCache.informListeners(url);
                LruImageCache.threads.remove(url);
            }
        }
    }
}
