/*
 * Builds direct float buffers of vertex and texture coordinates for drawing textured rectangles as
 * four-vertex triangle strips.
 */
package com.belravel.nba.mobile.locator.map.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GLHelper
{
	private static FloatBuffer squareTextureCoordinates = null;
	/**
	 * Scratch array reused by every call of wrap(x, y, width, height); its values are copied into
	 * a new buffer each time.
	 */
	private static float[] RECT_WRAP_ARRAY = new float[12];

	
	public static FloatBuffer wrap(float x, float y, float width, float height)
	{
		final float left = x;
		final float right = x + width;
		final float back = y;
		final float front = y + height;
		
		float[] floatArray = RECT_WRAP_ARRAY;
		floatArray[0] = right;
		floatArray[1] = back;
		floatArray[2] = 0;
		
		floatArray[3] = right;
		floatArray[4] = front;
		floatArray[5] = 0;
		
		floatArray[6] = left;
		floatArray[7] = back;
		floatArray[8] = 0;
		
		floatArray[9] = left;
		floatArray[10] = front;
		floatArray[11] = 0;
		
		return wrap(floatArray);
	}
	
	
	public static FloatBuffer wrap(float[] floatArray)
	{
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * floatArray.length);
		// Native byte order with four bytes per float is the layout GL reads, and position is
		// reset below so reading starts at the first value.
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
		floatBuffer.put(floatArray);
		floatBuffer.position(0);
		return floatBuffer;
	}

	public static FloatBuffer squareTextureCoordinates()
	{
		if(squareTextureCoordinates == null)
		{
			// Corner order follows wrap's vertices, so the corner with the larger y takes t = 0,
			// the row where a bitmap's top edge is uploaded.
			float[] floatArray = {
					1, 1,
					1, 0,
					0, 1,
					0, 0
			};
			
			squareTextureCoordinates = wrap(floatArray);
		}
		return squareTextureCoordinates;
	}
	
	public static FloatBuffer squareTextureCoordinates(float textureX, float textureY)
	{
		float[] floatArray = {
				textureX, textureY,
				textureX, 0,
				0, textureY,
				0, 0
		};

		return wrap(floatArray);
	}

	public static float roundToPowerOfTwo(float number)
	{
		// Rounds up, e.g. 300 gives log2 of about 8.2, ceiling 9, result 512.
		return (float) Math.pow(2, Math.ceil(Math.log(number) / Math.log(2)));
	}
}
