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
		if (resourceIdMap.containsKey(identifier))
			return resourceIdMap.get(identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "string", context.getPackageName());
			resourceIdMap.put(identifier, id);
			return id;
		}
	}
	
	public static int retrieveIntegerResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey(identifier))
			return resourceIdMap.get(identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "integer", context.getPackageName());
			resourceIdMap.put(identifier, id);
			return id;
		}
	}
	
	public static int retrieveDrawableResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey(identifier))
			return resourceIdMap.get(identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "drawable", context.getPackageName());
			resourceIdMap.put(identifier, id);
			return id;
		}
	}
	
	public static int retrieveLayoutResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey(identifier))
			return resourceIdMap.get(identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "layout", context.getPackageName());
			resourceIdMap.put(identifier, id);
			return id;
		}
	}
	
	public static int retrieveRawResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey(identifier))
			return resourceIdMap.get(identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "raw", context.getPackageName());
			resourceIdMap.put(identifier, id);
			return id;
		}
	}
	
	public static int retrieveColorResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey(identifier))
			return resourceIdMap.get(identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "color", context.getPackageName());
			resourceIdMap.put(identifier, id);
			return id;
		}
	}
	
	public static int retrieveXmlResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey(identifier))
			return resourceIdMap.get(identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "xml", context.getPackageName());
			resourceIdMap.put(identifier, id);
			return id;
		}
	}
	
	public static int retrieveIdResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey(identifier))
			return resourceIdMap.get(identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "id", context.getPackageName());
			resourceIdMap.put(identifier, id);
			return id;
		}
	}
	
	public static int retrieveAnimationResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey(identifier))
			return resourceIdMap.get(identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "anim", context.getPackageName());
			resourceIdMap.put(identifier, id);
			return id;
		}
	}
	
	public static int retrieveBooleanResourceId(Context context, String identifier)
	{
		if (resourceIdMap.containsKey(identifier))
			return resourceIdMap.get(identifier);
		else {
			int id = context.getResources().getIdentifier(identifier, "bool", context.getPackageName());
			resourceIdMap.put(identifier, id);
			return id;
		}
	}
}
