/*
 * Keeps downloaded image bytes in static maps keyed by URL and decodes them into bitmaps on each
 * read, downsampling so the longer side lands near a configurable pixel bound. retreiveImage
 * answers at once from the cache; otherwise it queues a listener record for the URL and starts a
 * download thread only if none is running for that URL. The thread stores the bytes, read from a
 * local file in canned mode or fetched with a GET request otherwise, then notifies every queued
 * record and drops itself from the thread map. All three maps are guarded by the class lock, which
 * both the synchronized static methods and the thread's synchronized blocks take.
 */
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ImageCache
{
    public interface ImageCacheListener
    {
        void onImageRetreived(String url, Bitmap b, Object object);
    }

    /**
     * Raw encoded bytes per URL; no Bitmap is kept, so every read decodes the bytes again.
     */
    private static final Map<String, byte[]> images = new HashMap<String, byte[]>();
    /**
     * Listeners waiting for a URL's download; the list is replaced with an empty one after each
     * notification.
     */
    private static final Map<String, ArrayList<ImageCacheRecord>> records = new HashMap<String, ArrayList<ImageCacheRecord>>();
    /**
     * At most one running download per URL; the entry is removed in the same locked block that
     * notifies listeners.
     */
    private static final Map<String, ImageDownloadThread> threads = new HashMap<String, ImageDownloadThread>();

    /**
     * Target bound in pixels for the longer image side, used by getOpts to pick a sample size.
     */
    private static int IMAGE_MAX_SIZE = 1000;

    public synchronized static void clearCache()
    {
        // Only cached bytes are dropped; pending records and running threads stay, so an in-flight
        // download still stores its result afterwards.
        images.clear();
        System.gc();
    }

    public static void setMaxImageSize(int max_image_size)
    {
        IMAGE_MAX_SIZE = max_image_size;
    }

    public static int getMaxImageSize(int max_image_size)
    {
        return IMAGE_MAX_SIZE;
    }

    /**
     *  Image retreival with and without headers
     *  since most of the time nobody wants to add headers.
     */
    public synchronized static void retreiveImage(Handler handler, String url, ImageCacheListener ila, Object object)
    {
        retreiveImage(handler, url, null, ila, object);
    }

    /**
     * A null or empty url does nothing and the listener is never called. On a cache hit the
     * listener runs synchronously on the caller's thread and the handler is not used. The headers
     * only matter to the request that starts a download; later requests for the same URL while it
     * runs just join the wait list.
     */
    public synchronized static void retreiveImage(Handler handler, String url, Map<String,String> headers, ImageCacheListener ila, Object object)
    {
        if(url != null && url.length() != 0)
        {
            if (images.containsKey(url))
            {
                // get can return null here when every decode attempt runs out of memory.
                ila.onImageRetreived(url, get(url), object);
                return;
            }

            if (!records.containsKey(url))
                records.put(url, new ArrayList<ImageCacheRecord>());
            ArrayList<ImageCacheRecord> list = records.get(url);
            list.add((new ImageCacheRecord(handler, url, ila, object)));

            if (!threads.containsKey(url))
            {
                ImageDownloadThread thread = new ImageDownloadThread(url, headers);
                threads.put(url, thread);
                thread.start(); 	 
            }
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private synchronized static void informListeners(String url)
    {
        // Guarantees a list to iterate even when no record was queued for this URL.
        if (!records.containsKey(url))
            records.put(url, new ArrayList<ImageCacheRecord>());

        final ArrayList<ImageCacheRecord> list = records.get(url);
        // Decoded once and shared by all listeners; it is null when the download stored nothing or
        // decoding failed, so listeners must accept a null bitmap.
        final Bitmap b = get(url);

        for(final ImageCacheRecord record : list)
        {
            // Records without a handler are called directly on the download thread while the class
            // lock is held; the others are posted to their handler's thread.
            if(record.handler == null) {
                record.listener.onImageRetreived(record.url, b, record.object);
            } else {
                record.handler.post(new Runnable() {
                    public void run() {
                        record.listener.onImageRetreived(record.url, b, record.object);
                    }
                });
            }
        }

        // A fresh list means these listeners are not called again by a later download of the same
        // URL.
        records.put(url, new ArrayList<>());
    }

    public synchronized static boolean containsImageForUrl(String url)
    {
        return images.containsKey(url);
    }

    public synchronized static Bitmap cachedImageForUrl(String url)
    {
        return get(url);
    }

    public synchronized static byte[] cachedBytesForUrl(String url)
    {
        if(containsImageForUrl(url)) {
            return images.get(url);
        } else {
            return null;
        }
    }

    /** Get a bitmap from the cache */
    private static Bitmap get(String url)
    {
        // Not synchronized itself; every caller in this class already holds the class lock.
        if (containsImageForUrl(url))
        {
            byte[] bytes = images.get(url);
            if (bytes == null)
                return null;

            // Example: a 2400x1800 image with a bound of 1000 gets sample size 3.
            BitmapFactory.Options options = getOpts(bytes);

            try
            {
                // Each out-of-memory retry asks getNextOpts for a coarser sample size: a computed
                // 1 becomes 2, 2 becomes 4, anything else becomes 4, for at most three attempts
                // before returning null.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            }
            catch (OutOfMemoryError e)
            {
                DLog.e("Out of memory decoding (" + url + ")", e);

                try {
                    options = getNextOpts(options);
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                }
                catch (OutOfMemoryError e1)
                {
                    DLog.e("Double Out of memory decoding (" + url + ")", e1);

                    try {
                        options = getNextOpts(options);
                        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                    }
                    catch (OutOfMemoryError e2)
                    {
                        DLog.e("Triple Out of memory decoding (" + url + ")", e2);
                    }

                }

                return null;
            }
        }
        else
            return null;
    }

    /** compute decode options that downsample the image to at most IMAGE_MAX_SIZE */
    private static BitmapFactory.Options getOpts(byte[] bytes)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the width and height without allocating pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        int dimension;
        dimension = (options.outWidth > options.outHeight) ? options.outWidth : options.outHeight;

        // Rounds up so the result fits the bound: 2400 / 1000 = 2.4 gives 3. A zero dimension, or
        // a failed bounds decode, yields 0 here and is raised to 1 below.
        int sampleSize = (int) Math.ceil((double) dimension / (double) IMAGE_MAX_SIZE);
        if (sampleSize == 0)
            sampleSize = 1;

        /****** Set decode options *******/
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = sampleSize;

        return options2;
    }

    /** get the next best scaling option */
    private static BitmapFactory.Options getNextOpts(BitmapFactory.Options currentOpts)
    {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The case 0 branch cannot be reached from getOpts, which never returns a sample size
        // below 1.
        switch (currentOpts.inSampleSize)
        {
            case 0:
            {
                newOpts.inSampleSize = 1;
                break;
            }
            case 1:
            {
                newOpts.inSampleSize = 2;
                break;
            }
            case 2:
            {
                newOpts.inSampleSize = 4;
                break;
            }
            default:
            {
                newOpts.inSampleSize = 4;
                break;
            }
        }

        return newOpts;
    }

    private static class ImageDownloadThread extends Thread
    {
        String url;
        Map<String, String> headers;

        public ImageDownloadThread(String url, Map<String,String> headers)
        {
            this.url = url;
            this.headers = headers;
        }

        @Override
        public void run()
        {
        	//for testing purposes that help to simulate different network speeds
        	if(BaseConfig.SIMULATE_SLOW_NETWORK) {
        		Random rand = new Random();
            	int rand_int = rand.nextInt(3000);
            	try {
            		sleep(rand_int);
            	}
            	catch(InterruptedException e){
            		
            	}
        	}
        	
            // In canned mode the URL is treated as a path to a local file.
            if (BaseConfig.CANNED)
            {
                try
                {
                    File file = new File(url);
                    FileInputStream fis = new FileInputStream(file);

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] byteArray = new byte[16384];
                    int i;
                    while ((i = fis.read(byteArray, 0, byteArray.length)) != -1)
                    {
                        bos.write(byteArray, 0, i);
                    }

                    bos.flush();
                    byteArray = bos.toByteArray();

                    // Writes go under the class lock because the map is shared with the
                    // synchronized static methods.
                    synchronized (ImageCache.class) {
                        images.put(url, byteArray);
                    }
                }
                catch (IOException e)
                {
                    DLog.e("Error opening canned photo at (" + url + ")", e);
                }
                catch (OutOfMemoryError e)
                {
                    DLog.e("Out of memory decoding (" + url + ")", e);
                }
            }
            else
            {
                Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, headers, null, false, false, true,30000, 30000);
                // With no data nothing is cached, but listeners are still notified below and
                // receive a null bitmap.
                if(connection.data != null) {
                    synchronized (ImageCache.class) {
                        images.put(url, connection.data);
                    }
                }else{
                    DLog.v("Connection data is null for url: "+url);
                    DLog.v("Connection response code for url: "+connection.code);
                }
            }

            // Notifying and removing the thread in one locked block means no retreiveImage call
            // can queue a record in between, see this thread still registered, and then never be
            // notified.
            synchronized (ImageCache.class) {
                informListeners(url);
                threads.remove(url);
            }
        }
    }

    /**
     * One pending request: the listener, its opaque object and the optional handler to call it on.
     */
    private static class ImageCacheRecord
    {
        String url;
        ImageCacheListener listener;
        Object object;
        Handler handler;

        public ImageCacheRecord(Handler handler, String url, ImageCacheListener listener, Object object)
        {
            this.url = url;
            this.listener = listener;
            this.object = object;
            this.handler = handler;
        }
    }
}
