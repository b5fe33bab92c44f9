/*
 * Fetches images by URL or local path, decodes them downsampled and keeps them in a shared
 * in-memory LRU cache. A request for a cached URL is answered at once; otherwise the caller's
 * listener is queued under that URL and, if no download is running for it, one thread is started,
 * so concurrent requests share a fetch. When the thread finishes it notifies every queued record,
 * passing the bitmap or null, then drops itself from the thread map so a later request can fetch
 * again. The static synchronized methods lock the class object, which guards the record and thread
 * maps.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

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

public class ThumbnailCache
{	
	private static LruBitmapCache imageCache = new LruBitmapCache(calcMaxCacheSize());
	/**
	 * Pending listeners per URL; informListeners empties a URL's list after notifying it.
	 */
	private static final Map<String, ArrayList<ImageCacheRecord>> records = new HashMap<>();
	/**
	 * At most one running download per URL; an entry lasts from thread start until its
	 * notifications are done.
	 */
	private static final Map<String, ImageDownloadThread> threads = new HashMap<>();
	
	/**
	 * Longest side, in pixels, that getOpts aims for when choosing a sample size; a change affects
	 * only decodes started after it.
	 */
	private static int IMAGE_MAX_SIZE = 100;
	
	// cache size in KB: a fraction of the maximum heap, smaller before Honeycomb
	private static int calcMaxCacheSize() {
		// maxMemory is in bytes, so this is 20% of the heap in KB: a 64 MB heap, 65536 KB, yields
		// 13107.
		long max_mem = Math.round(0.2 * (Runtime.getRuntime().maxMemory()/1024));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			max_mem = Math.round(0.1 * (Runtime.getRuntime().maxMemory()/1024));
		}
		return (int)max_mem;
	}
	
	public static void setMaxImageSize(int size)
	{
		IMAGE_MAX_SIZE = size;
	}
	
	public static int getMaxImageSize(int size){
		return IMAGE_MAX_SIZE ;
	}
	
	public static synchronized void clearCache() {
	    imageCache.evictAll();
	    System.gc();
	}
	
	public static synchronized void retreiveImage(Handler handler, String url, ImageCache.ImageCacheListener listener, Object object)
	{
		if( url == null || url.length() == 0 || listener == null )
			return;
		
		if(imageCache.containsKey(url))
		{						
			// A hit calls the listener on the caller's thread right away, ignoring the handler.
			listener.onImageRetreived(url, imageCache.get(url), object);
		}
		else
		{
			if(!records.containsKey(url))
			{
				records.put(url, new ArrayList<ImageCacheRecord>());
			}
					
			// Queued even when a download is already running, so that one download answers every
			// caller.
			records.get(url).add(new ImageCacheRecord(handler, url, listener, object));
			
			if(!threads.containsKey(url))
			{
				ImageDownloadThread thread = new ImageDownloadThread(url);						
				threads.put(url, thread);
				thread.start();
			}
		}			
	}

	private static synchronized void informListeners(final String url)
	{
		if( !records.containsKey(url))
		{
			records.put(url, new ArrayList<ImageCacheRecord>());
		}				
		
		ArrayList<ImageCacheRecord> list = records.get(url);
		// Null when nothing was cached for the URL, as after a failed download or decode;
		// listeners are still called with it.
		final Bitmap bitmap = imageCache.get(url);			
		
		for(final ImageCacheRecord record : list )
		{
			// Without a handler the listener runs on the download thread that called this method.
			if (record.handler == null)
			{
				if (record != null && record.listener != null)
				{
					record.listener.onImageRetreived(record.url, bitmap, record.object);
				}
			}
			else
			{
				record.handler.post(
					new Runnable()
					{
						@Override
						public void run()
						{
							if (record != null && record.listener != null)
							{
								record.listener.onImageRetreived(record.url, bitmap, record.object);
							}
						}
					}
				);
			}
		}
		
		// Replacing the list means each record is notified once; later requests start a fresh
		// list.
		records.put(url, new ArrayList<ImageCacheRecord>());				
	}
	
	public static synchronized boolean containsImageForUrl(String url)
	{
		return imageCache.containsKey(url);
	}
	
	public static synchronized Bitmap cachedImageForUrl(String url)
	{
		return imageCache.get(url);
	}
	
	private static Bitmap getBitmapForBytes(String url, byte[] imageData)
	{
		if(imageData==null)
		{
			return null;
		}
		
		BitmapFactory.Options options = getOpts(imageData);

		try
		{
			return BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);				
		}
		catch (OutOfMemoryError e)
		{
			DLog.e("Out of memory decoding (" + url + ")", e);
			
			try 
			{
				// Each retry after OutOfMemoryError asks for a coarser sample; after the third
				// failure the result is null.
				options = getNextOpts(options);
				return BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
			}
			catch (OutOfMemoryError e2)
			{
				DLog.e("Double Out of memory decoding (" + url + ")", e2);
				
				try 
				{
					options = getNextOpts(options);
					return BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
				}
				catch(OutOfMemoryError e3)
				{
					DLog.e("Triple Out of memory decoding (" + url + ")", e3);
					return null;
				}
			}

		}
	}

	private static BitmapFactory.Options getOpts(byte[] imageData)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
		BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
		
		double dimension = options.outWidth > options.outHeight ? options.outWidth : options.outHeight;;						
		// Divides the longer side by IMAGE_MAX_SIZE and rounds up: a 450 by 300 image with a limit
		// of 100 gives ceil(4.5) = 5.
		int sampleSize = (int)Math.ceil(dimension/IMAGE_MAX_SIZE);
		// A longer side of zero, or the -1 left when the bounds decode fails, rounds to 0 here;
		// forcing 1 then decodes at full size.
		if (sampleSize == 0)
		{
			sampleSize = 1;
		}							
			
		BitmapFactory.Options resultOpts = new BitmapFactory.Options();
		resultOpts.inSampleSize = sampleSize;
		resultOpts.inPurgeable = true;
        resultOpts.inInputShareable = true;

		return resultOpts;
	}
	
	private static BitmapFactory.Options getNextOpts (BitmapFactory.Options opts)
	{
		BitmapFactory.Options resultOpts = new BitmapFactory.Options();

    	// Steps the sample 0 to 1, 1 to 2 and 2 to 4; any other value maps to 4.
    	switch (opts.inSampleSize)
    	{
	    	case 0:
	    		resultOpts.inSampleSize = 1;
	    		break;	    			
    		
	    	case 1:
	    		resultOpts.inSampleSize = 2;
	    		break;
	    		
	    	case 2:
	    		resultOpts.inSampleSize = 4;
	    		break;
	    		
	    	default:
	    		resultOpts.inSampleSize = 4;
    	}

		resultOpts.inPurgeable = true;
        resultOpts.inInputShareable = true;

		return resultOpts;	
	}
	
	private static class ImageCacheRecord
	{
		//holds all info about image cache record
		Handler handler;
		String url;
		ImageCache.ImageCacheListener listener;
		Object object;
		
		public ImageCacheRecord(Handler _handler, String _url, ImageCache.ImageCacheListener _listener, Object _object)
		{
			url = _url;
			listener = _listener;
			object = _object;
            handler = _handler;
		}
	}
	
	private static class ImageDownloadThread extends Thread
	{
		String url;
		
		public ImageDownloadThread(String _url)
		{
			url = _url;
		}
		
		@Override
		public void run()
		{
			// Waits a random 0 to 2999 ms before fetching.
			if (BaseConfig.SIMULATE_SLOW_NETWORK)
			{
				Random r = new Random();
				try {
					sleep(r.nextInt(3000));
				} catch (InterruptedException e) {}
			}
			
			// In this mode the URL is a local file path, read in 16 KB chunks instead of through a
			// network request.
			if(BaseConfig.CANNED)
			{
				try
				{
					File imageFile = new File(url);			
					InputStream in = new FileInputStream(imageFile);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					
					byte[] byteChunk = new byte[16*1024]; 
					
					int n;

					while ( (n = in.read(byteChunk, 0, byteChunk.length)) != -1) 
					{
						bos.write(byteChunk, 0, n);
					}
					
					bos.flush();				
					
					Bitmap bitmap = getBitmapForBytes(url, bos.toByteArray());					
					
					if(bitmap!=null)
					{
						imageCache.setBitmapSource(url, bitmap);
						imageCache.put(url, bitmap);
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
				Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, false, false, true, 30000, 30000);
				
				// No data means the request failed; nothing is cached and the listeners receive
				// null.
				if( connection.data != null)
				{					
					Bitmap bitmap = getBitmapForBytes(url, connection.data);
					
					if(bitmap!=null)
					{
						imageCache.setBitmapSource(url, bitmap);
						imageCache.put(url, bitmap);
					}
				}	
			}
			
			// Notifying and removing the thread under one lock keeps a request for this URL from
			// landing in between, where it would find the thread still registered, start none, and
			// never be notified.
			synchronized (ThumbnailCache.class) {
				informListeners(url);
				threads.remove(url);
			}
		}
	}

    public static void addReference(Bitmap bitmap, ImageView imageView) {
        imageCache.addReference(bitmap, imageView);
    }

    public static boolean removeReference(Bitmap bitmap, ImageView imageView) {
        return imageCache.removeReference(bitmap, imageView);
    }
}
