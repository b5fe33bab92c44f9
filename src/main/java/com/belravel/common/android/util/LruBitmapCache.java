/*
 * Caches bitmaps under string keys with a size counted in kilobytes, and uses two static maps,
 * shared by all instances, to track each bitmap's source key and the ImageViews showing it.
 * Callers register a source with setBitmapSource and then call addReference and removeReference as
 * views take up and drop the bitmap. When an entry leaves the cache on Gingerbread, its
 * referencing views are cleared to transparent through their handlers and the bitmap is recycled
 * after them.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import com.belravel.common.android.util.config.BaseConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class LruBitmapCache extends LruCache<String, Bitmap> {
	
	private static final Map<Bitmap, String> bitmapSourceMap = new HashMap<Bitmap, String>();
	private static final Map<Bitmap, HashSet<ImageView>> referenceMap = new HashMap<Bitmap, HashSet<ImageView>>();
	
	/**
	 * The limit is in kilobytes because sizeOf reports kilobytes.
	 */
	public LruBitmapCache (int maxSizeInKBytes) {
		super(maxSizeInKBytes);
	}
	
	@Override
	protected synchronized void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
		super.remove(key);
		
		if (BaseConfig.IS_GINGERBREAD) {
			//clean up image views pointing to this bitmap
			if(referenceMap.containsKey(oldValue)) {
				HashSet<ImageView> imageViews = referenceMap.get(oldValue);
				Handler lastHandler = null;
				// Views without a handler are skipped, so they are not cleared.
				for (final ImageView iv : imageViews){
					if(iv.getHandler() != null){
						lastHandler = iv.getHandler();
						lastHandler.post(new Runnable() {
						    public void run() {
								iv.setImageResource(android.R.color.transparent);
						    }
						});
					}
				}
				//remove the key map entries
				referenceMap.remove(oldValue);
				
				//attempt to recycle bitmap after the posted clears have run
				if (lastHandler != null) {
					final Bitmap toRecycle = oldValue;
					lastHandler.post(new Runnable() {
					    public void run() {
							toRecycle.recycle();
					    }
					});
				} else {
					oldValue.recycle();
				}
			}
		}
		
		// The source mapping is dropped only when the bitmap leaves and no view references remain.
		if (oldValue != newValue && !referenceMap.containsKey(oldValue)) {
			bitmapSourceMap.remove(oldValue);
		}
	}
	
	@Override
	protected Bitmap create(String key) {
		// Returning null makes get return null on a miss, which containsKey relies on.
		return null;		
	}
	
	public boolean containsKey(String key) {
		// Uses get, so a hit also marks the entry as most recently used.
		return (get(key) != null);
	}
	
	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// A 100x100 ARGB_8888 bitmap has 400 row bytes: 400 * 100 / 1024 = 39 KB. Bitmaps under 1
		// KB count as 0.
		return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
	}
	
	public void setBitmapSource(String url, Bitmap b) {
		bitmapSourceMap.put(b, url);
	}
	
	public synchronized void addReference(Bitmap b, ImageView imageView) {
		
		// Bitmaps without a registered source are ignored.
		if(!bitmapSourceMap.containsKey(b)) {
			return;
		}
	
		// If the source key is no longer cached, a new set replaces the old one and earlier
		// references are discarded.
		if(referenceMap.containsKey(b) && containsKey(bitmapSourceMap.get(b))) {
			referenceMap.get(b).add(imageView);
		} else {
			HashSet<ImageView> imageSet = new HashSet<ImageView>();
			imageSet.add(imageView);
			referenceMap.put(b, imageSet);
		}
	}
	
	public synchronized boolean removeReference(Bitmap b, ImageView imageView) {
		
		if(referenceMap.containsKey(b)) {
	
			// Cleanup runs only when the key is gone and the set is already empty; otherwise only
			// this view is removed, so the set empties on one call and cleanup happens on a later
			// one.
			if(!containsKey(bitmapSourceMap.get(b)) && referenceMap.get(b).isEmpty()) {
				entryRemoved(true, bitmapSourceMap.get(b), b, null);
				return true;
			} else {
				referenceMap.get(b).remove(imageView);
				return false;
			}
		} else {
			return false;
		}
	}
}
