/*
 * Caches Android resource lookups in two static maps that live for the whole process: decoded
 * bitmaps keyed by their URI string, and resource ids looked up by name and type in the app's own
 * package. Each typed wrapper passes a fixed type string to the shared id lookup, so after the
 * first call a repeated lookup skips both the content resolver and getIdentifier.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.util.HashMap;

public class ResourceCache {

	/**
	 * Keyed by the exact URI string, so two spellings of the same resource get separate entries;
	 * nothing is ever removed.
	 */
	private static HashMap<String, Bitmap> resourceMap = new HashMap<>();
	private static HashMap<String, Integer> resourceIdMap = new HashMap<>();

	
	public static Bitmap retrieveBitmapResource (Context context, String resourceUrl) 
	{
		// A key stored with a null value still counts as cached, so a stream that failed to decode
		// keeps returning null here without a retry.
		if (resourceMap.containsKey(resourceUrl))
			return resourceMap.get(resourceUrl);
		else
			try {
				// decodeStream gives null for data it cannot decode, and that null is stored on
				// the next line.
				Bitmap b = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(resourceUrl)));
				resourceMap.put(resourceUrl, b);
				return b;
			} catch (FileNotFoundException e) {
				// A resource that cannot be opened is not cached, so the next call tries to open
				// it again.
				return null;
			}
	}
	
	/**
	 * Ids are cached under "type/name", so the same name of two resource types gets two entries.
	 */
	private static int retrieveResourceId(Context context, String identifier, String type)
	{
		String key = type + "/" + identifier;
		Integer cached = resourceIdMap.get(key);
		if (cached != null)
			return cached;
		// getIdentifier returns 0 when no resource matches, and that 0 is cached like a real id,
		// so later calls also get 0 without searching again.
		int id = context.getResources().getIdentifier(identifier, type, context.getPackageName());
		resourceIdMap.put(key, id);
		return id;
	}

	public static int retrieveStringResourceId(Context context, String identifier)
	{
		return retrieveResourceId(context, identifier, "string");
	}
	
	public static int retrieveIntegerResourceId(Context context, String identifier)
	{
		return retrieveResourceId(context, identifier, "integer");
	}
	
	public static int retrieveDrawableResourceId(Context context, String identifier)
	{
		return retrieveResourceId(context, identifier, "drawable");
	}
	
	public static int retrieveLayoutResourceId(Context context, String identifier)
	{
		return retrieveResourceId(context, identifier, "layout");
	}
	
	public static int retrieveRawResourceId(Context context, String identifier)
	{
		return retrieveResourceId(context, identifier, "raw");
	}
	
	public static int retrieveColorResourceId(Context context, String identifier)
	{
		return retrieveResourceId(context, identifier, "color");
	}
	
	public static int retrieveXmlResourceId(Context context, String identifier)
	{
		return retrieveResourceId(context, identifier, "xml");
	}
	
	public static int retrieveIdResourceId(Context context, String identifier)
	{
		return retrieveResourceId(context, identifier, "id");
	}
	
	public static int retrieveAnimationResourceId(Context context, String identifier)
	{
		return retrieveResourceId(context, identifier, "anim");
	}
	
	public static int retrieveBooleanResourceId(Context context, String identifier)
	{
		return retrieveResourceId(context, identifier, "bool");
	}
}
