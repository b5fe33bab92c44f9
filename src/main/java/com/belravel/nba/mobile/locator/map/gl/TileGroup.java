/*
 * Draws one map level as a grid of textured squares. The constructor precomputes a vertex buffer
 * per tile and shares one texture-coordinate buffer; loadTextures then makes a GL texture per tile
 * from the level's resource ids, and draw binds each tile's texture and draws its square.
 * loadTextures must run with the GL context current, and textureIds holds zeros until it does.
 */
package com.belravel.nba.mobile.locator.map.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLUtils;

import com.belravel.nba.mobile.locator.map.data.TilingMapLevel;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TileGroup
{
	private int rows;
	private int columns;
	private Context context;
	private int [] [] textureIds;
	private int [] [] resourceIds;
	private FloatBuffer [] [] vertexCoordBuffers;
	private FloatBuffer textureCoordBuffer;
	
	public TileGroup(Context c, TilingMapLevel level)
	{
		context = c;
		rows = level.rows;
		columns = level.columns;
		// One buffer serves every tile, since each tile maps the whole image onto its square.
		textureCoordBuffer = GLHelper.squareTextureCoordinates();
		vertexCoordBuffers = new FloatBuffer [rows] [columns];
		for (int row = 0; row < rows; ++row)
		{
			for (int column = 0; column < columns; ++column)
			{
				vertexCoordBuffers[row][column] = createVertexBuffer(row, column, level.tileSize, level.mapSizeActual, level.mapSizeVirtual);
			}
		}
		textureIds = new int [rows] [columns];
		resourceIds = level.getResourceIds();
	}
	
	
	public void draw(GL10 gl)
	{
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glFrontFace(GL10.GL_CW);
		
		for (int row = 0; row < rows; ++row)
		{
			for (int column = 0; column < columns; ++column)
			{
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[row][column]);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCoordBuffer);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexCoordBuffers[row][column]);
				// Four vertices as a triangle strip give the two triangles of one square.
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
		}
		
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}


	public void loadTextures(GL10 gl)
	{
		int tileCount = rows * columns;
		int [] textureIdBuffer = new int [tileCount];
		// Flattened row by row, so resource i and texture id i both belong to row i / columns,
		// column i % columns.
		int [] resourceIdBuffer = toFlatArray(resourceIds);
		gl.glGenTextures(tileCount, textureIdBuffer, 0);
		for (int i = 0; i < tileCount; ++i)
		{
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIdBuffer[i]);
			
			// Filtering
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
			
			// X and Y edge wrapping
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			
			// Read the png image
	        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceIdBuffer[i]);

	        // Load the bitmap into the bound texture.
	        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	        
	        // texImage2D has copied the pixels into GL, so the bitmap's memory can be freed right
	        // away.
	        bitmap.recycle();
		}
		textureIds = toRectangularArray(textureIdBuffer, rows, columns);
	}
	
	
	private static int [] toFlatArray(int [] [] array)
	{
		// Empty input gives an empty array; otherwise every row is taken to be as long as row 0.
		if (array.length == 0 || array[0].length == 0)
		{
			return new int[] {};
		}
		int rows = array.length;
		int columns = array[0].length;
		int [] flatArray = new int [rows * columns];
		for (int row = 0; row < rows; ++row)
		{
			System.arraycopy(array[row], 0, flatArray, columns * row + 0, columns); 
		}
		return flatArray;
	}
	
	
	private static int [] [] toRectangularArray(int [] array, int rows, int columns)
	{
		// Rebuilds row-major order, e.g. for 2 rows and 3 columns index 4 goes to row 1, column 1.
		if (array.length != rows * columns)
		{
			throw new IllegalArgumentException("Length of source array [" + array.length + "] does not match desired rows [" + rows + "] columns [" + columns + "]");
		}
		int [] [] newArray = new int [rows] [columns];
		for (int row = 0; row < rows; ++row)
		{
			for (int column = 0; column < columns; ++column)
			{
				newArray[row][column] = array[row * columns + column];
			}
		}
		return newArray;				
	}
	
	
	private static FloatBuffer createVertexBuffer(int row, int column, PointF tileSize, PointF mapSizeActual, PointF mapSizeVirtual)
	{
		float x = column * tileSize.x;
		// Row 0 sits at the top: with 256-high tiles and a virtual height of 1024, row 0 starts at
		// y 768 and row 3 at y 0.
		float y = mapSizeVirtual.y - ((row + 1) * tileSize.y);
		FloatBuffer buffer = GLHelper.wrap(x, y, tileSize.x, tileSize.y);
		return buffer;
	}


	public int [] getTextureIds()
	{
		return toFlatArray(textureIds);
	}
}
