package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.util.HashMap;

public class ResourceCache {

	private static HashMap<String, Bitmap> resourceMap = new HashMap<>();
	private static HashMap<String, Integer> resourceIdMap = new HashMap<>();

	
	public static Bitmap retrieveBitmapResource (Context context, String resourceUrl) 
	{
		if (resourceMap.containsKey(resourceUrl))
			return resourceMap.get(resourceUrl);
		else
			try {
				Bitmap b = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(resourceUrl)));
				resourceMap.put(resourceUrl, b);
				return b;
			} catch (FileNotFoundException e) {
				return null;
			}
	}
	
	public static int retrieveStringResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey("string/" + identifier))
			return resourceIdMap.get("string/" + identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "string", context.getPackageName());
			resourceIdMap.put("string/" + identifier, id);
			return id;
		}
	}
	
	public static int retrieveIntegerResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey("integer/" + identifier))
			return resourceIdMap.get("integer/" + identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "integer", context.getPackageName());
			resourceIdMap.put("integer/" + identifier, id);
			return id;
		}
	}
	
	public static int retrieveDrawableResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey("drawable/" + identifier))
			return resourceIdMap.get("drawable/" + identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "drawable", context.getPackageName());
			resourceIdMap.put("drawable/" + identifier, id);
			return id;
		}
	}
	
	public static int retrieveLayoutResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey("layout/" + identifier))
			return resourceIdMap.get("layout/" + identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "layout", context.getPackageName());
			resourceIdMap.put("layout/" + identifier, id);
			return id;
		}
	}
	
	public static int retrieveRawResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey("raw/" + identifier))
			return resourceIdMap.get("raw/" + identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "raw", context.getPackageName());
			resourceIdMap.put("raw/" + identifier, id);
			return id;
		}
	}
	
	public static int retrieveColorResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey("color/" + identifier))
			return resourceIdMap.get("color/" + identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "color", context.getPackageName());
			resourceIdMap.put("color/" + identifier, id);
			return id;
		}
	}
	
	public static int retrieveXmlResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey("xml/" + identifier))
			return resourceIdMap.get("xml/" + identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "xml", context.getPackageName());
			resourceIdMap.put("xml/" + identifier, id);
			return id;
		}
	}
	
	public static int retrieveIdResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey("id/" + identifier))
			return resourceIdMap.get("id/" + identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "id", context.getPackageName());
			resourceIdMap.put("id/" + identifier, id);
			return id;
		}
	}
	
	public static int retrieveAnimationResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey("anim/" + identifier))
			return resourceIdMap.get("anim/" + identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "anim", context.getPackageName());
			resourceIdMap.put("anim/" + identifier, id);
			return id;
		}
	}
	
	public static int retrieveBooleanResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey("bool/" + identifier))
			return resourceIdMap.get("bool/" + identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "bool", context.getPackageName());
			resourceIdMap.put("bool/" + identifier, id);
			return id;
		}
	}
}
