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
import java.util.Map;
import java.util.Random;

/**
 * Static, process-wide cache of raw image bytes keyed by URL. It runs at most one download thread
 * per URL and queues listeners until that thread finishes. The maps are plain HashMaps reached
 * from both callers and download threads, always under the class lock.
 */
public class WallpaperCache {

	private static final int IMAGE_MAX_SIZE = 800;

	private static final Map<String,byte[]> images = new HashMap<String,byte[]>();

	private static final Map<String,ArrayList<ImageCacheRecord>> records = new HashMap<String,ArrayList<ImageCacheRecord>>();

	private static final Map<String, ImageDownloadThread> threads = new HashMap<String, ImageDownloadThread>();

	/**
	 * Clear out the image cache
	 */
	public static synchronized void clearCache()
	{
		images.clear();
		System.gc();
	}

	/**
	 * Request that a given url should be retrieved.
	 * With a null handler, the listener is called on the download thread.
	 */
	public static synchronized void retreiveImage(Handler handler, String url, ImageCache.ImageCacheListener listener, Object obj)
	{
		if (url==null || url.length()==0)
			return;
		// Hits are answered at once on the caller's thread even when a handler was given.
		if (images.containsKey(url))
		{
			listener.onImageRetreived(url, get(url), obj);
			return;
		}

		if (!records.containsKey(url))
			records.put(url, new ArrayList<ImageCacheRecord>());

		records.get(url).add(new ImageCacheRecord(handler, url, listener, obj));

		// A second request for a URL already downloading only adds its record and waits on the
		// running thread.
		if (!threads.containsKey(url))
		{
			ImageDownloadThread new_thread = new ImageDownloadThread(url);
			threads.put(url, new_thread);
			new_thread.start();
		}
		else threads.get(url).has_listeners = true;
	}

	/**
	 * Prefetch only: no listener is recorded. Records queued by retreiveImage in the meantime
	 * mark the running thread, so it notifies them when it finishes.
	 */
	public static synchronized void cacheImage(Handler handler, String url, Object obj)
	{
		if (url==null || url.length()==0)
			return;
		if (images.containsKey(url))
			return;

		if (!threads.containsKey(url))
		{
			ImageDownloadThread new_thread = new ImageDownloadThread(url, false);
			threads.put(url, new_thread);
			new_thread.start();
		}
	}

	private static class ImageCacheRecord
	{
		String url;
		ImageCache.ImageCacheListener listener;
		Object object;
		Handler handler;

		public ImageCacheRecord(Handler handler, String url, ImageCache.ImageCacheListener listener, Object obj)
		{
			this.url = url;
			this.listener = listener;
			this.object = obj;
			this.handler = handler;
		}
	}

	private static class ImageDownloadThread extends Thread
	{
		String url;
		boolean has_listeners = false;

		public ImageDownloadThread(String url)
		{
			this.url = url;
			has_listeners = true;
		}

		public ImageDownloadThread(String url, boolean has_listeners)
		{
			this.url = url;
			this.has_listeners = has_listeners;
		}
		public void run()
		{
			if (BaseConfig.SIMULATE_SLOW_NETWORK)
			{
				Random rand = new Random();
				try { sleep(rand.nextInt(3000)); } catch (InterruptedException e) { }
			}

			if (BaseConfig.CANNED)
			{
				try {
					// canned mode, read photos from local files as opposed to the network
					File fp = new File(url);
					InputStream is = new FileInputStream(fp);
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();

					int i = -1;
					byte[] temp = new byte[1024*16];
					while ((i = is.read(temp,0,temp.length))!=-1)
					{
						buffer.write(temp, 0, i);
					}
					buffer.flush();
					synchronized (WallpaperCache.class) { images.put(url, buffer.toByteArray()); }

				} catch (IOException e1) {
					DLog.e("Error opening canned photo at ("+url+")", e1);
				}
				catch (OutOfMemoryError e) {
					DLog.e("Out of memory decoding ("+url+")", e);
				}
			}
			else
			{
				Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, false, false, true, 30000, 30000);
				// A failed fetch stores nothing, so a later request retries the download.
				if (conn.data!=null) synchronized (WallpaperCache.class) { images.put(url, conn.data); }
				else {
					DLog.v("Connection data is null for url: "+url);
					DLog.v("Connection response code for url: "+conn.code);
				}
			}

			// Listeners are told even on failure; get then returns null.
			synchronized (WallpaperCache.class) {
			if (has_listeners) WallpaperCache.informListeners(url);
			// Removed under the same lock as the notifying, so a later request finds no thread
			// and starts a fresh download.
			WallpaperCache.threads.remove(url);
			}
		}
	};

	private static synchronized void informListeners(final String url)
	{

		if (!records.containsKey(url))
			records.put(url, new ArrayList<ImageCacheRecord>());
		final ArrayList<ImageCacheRecord> recs = records.get(url);
		// Decoded once and shared by every waiting listener.
		final Bitmap res = get(url);
		for (final ImageCacheRecord record : recs)
		{
			if (record.handler==null)
			{
				record.listener.onImageRetreived(record.url, res, record.object);
			}
			else
			{
				record.handler.post(new Runnable() {
					public void run() {
						record.listener.onImageRetreived(record.url, res, record.object);
					}
				});
			}

		}
		// Reset rather than removed, so the next request for this URL starts with an empty list.
		records.put(url, new ArrayList<ImageCacheRecord>());
	}

	public static synchronized boolean containsImageForUrl(String url)
	{
		return images.containsKey(url);
	}

	public static Bitmap cachedImageForUrl(String url)
	{
		return get(url);
	}

	public static synchronized byte[] cachedBytesForUrl(String url)
	{
		if (containsImageForUrl(url))
		{
			return images.get(url);
		}
		else return null;
	}

	/**
	 * Decodes on every call, since only bytes are cached. On OutOfMemoryError it retries twice
	 * with coarser sampling, then gives up with null.
	 */
	private static Bitmap get(String url)
	{

		if (containsImageForUrl(url))
		{
			byte[] data = cachedBytesForUrl(url);
			if(data == null){
				return null;
			}

			BitmapFactory.Options opts = getOpts(data);

			try {
				return BitmapFactory.decodeByteArray(data,0,data.length,opts);
			} catch (OutOfMemoryError e) {
				DLog.e("Out of memory decoding ("+url+")", e);
				try{
					opts = getNextOpts(opts);
					return BitmapFactory.decodeByteArray(data,0,data.length,opts);
				} catch (OutOfMemoryError ee) {
					DLog.e("Double Out of memory decoding ("+url+")", ee);
					try{
						opts = getNextOpts(opts);
						return BitmapFactory.decodeByteArray(data,0,data.length,opts);
					} catch (OutOfMemoryError eee) {
						DLog.e("Triple Out of memory decoding ("+url+")", eee);
						return null;
					}
				}
			}

		}
		else return null;
	}
	
	private static BitmapFactory.Options getOpts(byte[] data)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data,0,data.length,opts);

		// Example: 2000x1200 gives largest 2000, ceil(2000/800) = 3; the decoder may round a
		// non-power-of-two sample down.
		int largest = (opts.outWidth>opts.outHeight ? opts.outWidth : opts.outHeight);
		
		int scale_factor = (int)java.lang.Math.ceil(largest / (IMAGE_MAX_SIZE+0.0d));
		// Only a zero size, such as undecodable data, gives 0 here.
		if (scale_factor==0) scale_factor=1;

		DLog.v("Scale factor: "+scale_factor+" width: "+opts.outWidth+" height: "+opts.outHeight);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale_factor;
		options.inPurgeable=true; //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		options.inInputShareable=true; //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future

		return options;
	}

	/**
	 * Steps the sample size 0→1, 1→2, 2→4, otherwise 8. From a first factor of 3 or more, both
	 * retries use 8.
	 */
	private static BitmapFactory.Options getNextOpts(BitmapFactory.Options in_opts)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		switch (in_opts.inSampleSize)
		{
		case 0:
			opts.inSampleSize = 1;
			break;
		case 1:
			opts.inSampleSize = 2;
			break;
		case 2:
			opts.inSampleSize = 4;
			break;
		default:
			opts.inSampleSize = 8;
			break;
		}

		opts.inPurgeable = true;
		opts.inInputShareable = true;
		return opts;
	}
}
