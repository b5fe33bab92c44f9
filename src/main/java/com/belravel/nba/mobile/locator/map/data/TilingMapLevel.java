/*
 * Reads one level's grid size, tile size and map size from XML and resolves a resource id for
 * every tile by name. The name is built in the buffer passed down from the map, which already
 * holds the prefix and map id; this constructor adds its own id, then each row and column, and
 * leaves the buffer at the length it started with.
 */
package com.belravel.nba.mobile.locator.map.data;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.belravel.common.android.xml.Node;

public class TilingMapLevel
{
	public String id;
	public int rows;
	public int columns;
	public int [][] tiles;
	public PointF tileSize;
	public PointF mapSizeVirtual;
	public PointF mapSizeActual;
	
	public TilingMapLevel(Node levelXml, Context context, String prefix, StringBuffer sb)
	{
		id = levelXml.getAttributeWithName("Id");
		rows = levelXml.getIntAttributeWithName("Rows", 0);
		columns = levelXml.getIntAttributeWithName("Columns", 0);
		int oldSize = sb.length();
		sb.append('_');
		sb.append(id);
		sb.append('_');
		tileSize = new PointF(levelXml.getFloatAttributeWithName("TileWidth"),
										levelXml.getFloatAttributeWithName("TileHeight"));
		mapSizeVirtual = new PointF(levelXml.getFloatAttributeWithName("MapWidth"), 
									levelXml.getFloatAttributeWithName("MapHeight"));
		// Actual size covers the whole grid, e.g. 4 columns of 256-wide tiles give 1024, while
		// mapSizeVirtual is taken from the XML as given.
		mapSizeActual = new PointF(tileSize.x * columns, tileSize.y * rows);
		
		// Create the tile array
		if (rows < 1 || columns < 1)
			throw new IllegalArgumentException("Rows [" + rows + "] and columns [" + columns + "] must be positive");
		tiles = new int [rows] [columns];
		
		// Fill it in
		RectF tileRect = new RectF(0, 0, tileSize.x, tileSize.y);
		// The buffer now ends in "_<id>_", so for prefix p, map 1, level 2, row 0 and column 3 the
		// name looked up is p_1_2_0_3.
		int oldRowSize = sb.length();
		for (int row = 0; row < rows; ++row)
		{
			sb.append(row);
			sb.append('_');
			int oldColSize = sb.length();
			for (int column = 0; column < columns; ++column)
			{
				sb.append(column);
				tiles[row][column] = context.getResources().getIdentifier(sb.toString(), null, null);
				tileRect.offset(tileSize.x, 0);
				// Trimming back after each column and each row lets the next index be appended to
				// the same base.
				sb.setLength(oldColSize);
			}
			tileRect.offsetTo(0, tileRect.top + tileSize.y);
			sb.setLength(oldRowSize);
		}
		sb.setLength(oldSize);
	}
	
	
	public int [] [] getTiles()
	{
		return tiles;
	}
	
	
	public PointF getTileSize()
	{
		return tileSize;
	}
	
	
	public void setInvisible() {
	}
	
	
	public int [] [] getResourceIds()
	{
		return getTiles();
	}
}
