package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class UiUtils {
	
	private static final String TAG = "UiUtils";

	/**
	 * Truncates toward zero: 3 dips at density 1.5 give 4 pixels, not 5.
	 */
	public static int pixelsFromDips(int dips, Context c){
		// Convert the dps to pixels, based on the display metrics
		int pixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				dips,
				c.getResources().getDisplayMetrics()
		);
		return pixels;
	}

	/**
	 * Divides the pixel value by the display density, truncating toward zero.
	 */
	public static int dipsFromPixels(int dips, Context c){
		Resources r = c.getResources();
		int px = (int) (dips / r.getDisplayMetrics().density);
		return px;
	}

	/*
	 * Set padding in dips
	 */
	public static void setPaddinginDips(View v, int left, int top, int right, int bottom)
	{
		Context c = v.getContext();
		if (c == null)
			return;
		Resources r = c.getResources();
		left = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,left,r.getDisplayMetrics());
		top = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,top,r.getDisplayMetrics());
		right = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,right,r.getDisplayMetrics());
		bottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,bottom,r.getDisplayMetrics());

		v.setPadding(left,top,right,bottom);

	}

	/**
	 * Resizes the given view to a 16:9 aspect ratio, based on the current width of the view
	 *
	 * @param view The view to be resized
	 */
	public static void resizeTo16x9(View view) {
		// Needs a measured view; before measurement the width is 0 and the height becomes 0.
		// Example: width 1080 gives height 607 after integer division.
		int width = view.getMeasuredWidth();
		int height =  (9 * width) / 16;
		ViewGroup.LayoutParams params = view.getLayoutParams();

		// The params are set back on the view, which requests a layout, so a view already laid out
		// takes the new height too.
		params.height = height;
		view.setLayoutParams(params);
		view.invalidate();
	}

	/**
	 * Gets the number of pixels from passed dps.
	 *
	 * @param dps Number of dps to convert
	 */
	public static int dpToPixels(int dps) {
		// Uses system resources, so it ignores any density override in an app context.
		return (int) (dps * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Get the width and height of the devices display
	 */
	public static Point getDisplaySize(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		
		return new Point(w, h);
	}

	/**
	 * Scales the given bitmap to be the dimensions passed. Does not respect aspect ratios.
	 *
	 * @param inputBitmap The bitmap to be scaled
	 * @param newWidth The width of the new bitmap
	 * @param newHeight The height of the new bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap inputBitmap, int newWidth, int newHeight) {
		Bitmap outputBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

		// Each axis is scaled on its own: a 100x50 input drawn to 200x200 scales by 2 across and 4
		// down.
		float scaleX = newWidth / (float) inputBitmap.getWidth();
		float scaleY = newHeight / (float) inputBitmap.getHeight();

		Matrix transformation = new Matrix();
		transformation.setScale(scaleX, scaleY, 0f, 0f);

		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		Canvas canvas = new Canvas(outputBitmap);
		canvas.setMatrix(transformation);
		canvas.drawBitmap(inputBitmap, 0f, 0f, paint);

		return outputBitmap;
	}

	/***
	 *
	 * Convert a string to a color, pass Context and hex string or color is
	 * invalid then the color defined by defaultColorResId will be returned
	 *
	 * @return the color from the hex string or the defaultColor if
	 * conversion fails
	 *
	 */
	public static int colorFromHex(Context c, String colorName, int defaultColorResId) {
		try {
			// A null or empty name skips parsing and gives the default color without a log entry.
			if(!TextUtils.isEmpty(colorName)) {
				return Color.parseColor(colorName);
			}
		} catch (IllegalArgumentException e){
			Log.w(TAG,"Bad color:" + e);
		}
		return ContextCompat.getColor(c, defaultColorResId);
	}

	/**
	 *
	 *	pass the background color and it will tell you if the color is light
	 */
	public static boolean isLightBackground(int backgroundColor){
		int red = Color.red(backgroundColor);
		int green = Color.green(backgroundColor);
		int blue = Color.blue(backgroundColor);
		// Weighted luma from the red, green and blue channels; alpha is ignored. Mid grey at 128
		// gives about 128 and counts as dark; only values above 160 count as light.
		double y = red * 0.299 + green * 0.587 + blue * 0.114;
		return y > 160.0;
	}

}
