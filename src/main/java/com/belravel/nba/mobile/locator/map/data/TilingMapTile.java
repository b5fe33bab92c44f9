/*
 * Resolves the resource id named by a tile node's Uri child text, giving getIdentifier no type or
 * package.
 */
package com.belravel.nba.mobile.locator.map.data;

import android.content.Context;
import android.graphics.RectF;

import com.belravel.common.android.xml.Node;

public class TilingMapTile
{
	private int resourceId;
	
	public TilingMapTile(Node tileXml, RectF position, Context context)
	{
		String uri = tileXml.getTextForChild("Uri");
		resourceId = context.getResources().getIdentifier(uri, null, null);
	}
	
	
	public int getResourceId()
	{
		return resourceId;
	}
}
