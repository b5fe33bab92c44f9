/*
 * Scales bitmaps to sizes derived from the display metrics in BaseConfig, places them on views and
 * returns an ImageSpecs with the resulting pixel and dip size. Several methods first record the
 * context's orientation in a shared static field, which the landscape and unknown checks read.
 * Landscape or undefined orientation scales to a fraction of the display height, and any other
 * orientation scales to the full display width. When no bitmap can be produced, the view is hidden
 * with GONE and 0x0 specs are returned.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.belravel.common.android.util.config.BaseConfig;

public class ImageFormatter
{
	/**
	 * With 0.7 and a display height of 1080, landscape images are scaled to a height of 756.
	 */
	public static double LAND_FULL_WIDTH_IMAGE_HEIGHT_FRACTION = 0.7;

	/**
	 * Shared across all calls and keeps the last recorded value, so a call with a null context
	 * reuses it; before any recording it is 0, which equals ORIENTATION_UNDEFINED and selects the
	 * landscape branch.
	 */
	private static int orientation;
	
	public static class ImageSpecs
	{
		public int width;
		public int height;
		public int dip_width;
		public int dip_height;
		/**
		 * Full display width converted to dips, computed per instance from BaseConfig.
		 */
		int dips = (int) (BaseConfig.DISPLAY_WIDTH / BaseConfig.DISPLAY_DENSITY_FACTOR);
		
		public ImageSpecs(int w, int h)
		{
			width = w;
			height = h;
			// Integer truncation: 720 px at a density factor of 2.0 gives 360 dips.
			dip_width = (int) (width / BaseConfig.DISPLAY_DENSITY_FACTOR);
			dip_height = (int) (height / BaseConfig.DISPLAY_DENSITY_FACTOR);
		}
	}
	
	/**
	 * Scales the bitmap to the full display width in portrait, or to a fraction of the
	 * display height otherwise, and sets it on the image view on the UI thread.
	 */
	public static ImageSpecs setFullWidthImage(Bitmap b, final ImageView image, Context activity)
	{
		// A null or non-activity context sets the image through the view's own message queue.
		if(activity != null) {
			orientation = activity.getResources().getConfiguration().orientation;
		}
		
		if(b != null)
		{
			Bitmap scaled = b;
			//set image to be a fraction of the display height if in landscape mode
			if (isConfirmedLandscapeOrientation() || isUnknownOrientation())
			{
				double offset = LAND_FULL_WIDTH_IMAGE_HEIGHT_FRACTION;
				double full_height = offset * BaseConfig.DISPLAY_HEIGHT;
				// Keeps the aspect ratio: an 800x600 bitmap with a 1000 px display height gives a
				// height of 700 and a width of 800 * 700 / 600 = 933.
				int desired_width = (int) (b.getWidth() * full_height / b.getHeight());
				int desired_height = (int) full_height;
				DLog.v("Landscape image scaled to be :  w: " + desired_width + " h: " + desired_height);
				scaled = Bitmap.createScaledBitmap(b, desired_width, desired_height, true);				
			}
			else //portrait mode
			{
				// Integer arithmetic: an 800x600 bitmap on a 1080 px wide display gives 1080 * 600
				// / 800 = 810.
				int new_image_height = BaseConfig.DISPLAY_WIDTH * b.getHeight() / b.getWidth();
				scaled = Bitmap.createScaledBitmap(b, BaseConfig.DISPLAY_WIDTH, new_image_height, true);
			}
			
			if(scaled != null && image != null)
			{
				final Bitmap finalBitmap = scaled;
				// Scaling runs on the calling thread; only the view update is deferred to the UI
				// thread.
				Runnable setImage = new Runnable() {
					public void run()
					{
						image.setImageBitmap(finalBitmap);
						image.setVisibility(View.VISIBLE);
					}
				};
				if(activity instanceof Activity)
					((Activity)activity).runOnUiThread(setImage);
				else
					image.post(setImage);
				
				// The returned specs describe the scaled bitmap even though the posted view update
				// may not have run yet.
				return new ImageSpecs(scaled.getWidth(), scaled.getHeight());
			}
		}
		
		// This hiding is applied directly on the calling thread, not posted.
		if(image != null)
			image.setVisibility(View.GONE);
		return new ImageSpecs(0, 0);
	}
	
	public static ImageSpecs setFullWidthViewBackgroundDrawable(int res_id, View image, Context activity)
	{
		if(activity != null) {
			orientation = activity.getResources().getConfiguration().orientation;
		}
		
		// The context is dereferenced here regardless of the null check above, so callers must
		// pass one.
		Bitmap b = BitmapFactory.decodeResource(activity.getResources(), res_id);
		if (b != null)
		{
			Bitmap scaled = b;
			//set image to be a fraction of the display height if in landscape mode
			if (isConfirmedLandscapeOrientation() || isUnknownOrientation())
			{
				double offset = LAND_FULL_WIDTH_IMAGE_HEIGHT_FRACTION;
				double full_height = offset * BaseConfig.DISPLAY_HEIGHT;
				int desired_width = (int) (b.getWidth() * full_height / b.getHeight());
				int desired_height = (int) full_height;
				DLog.v("Landscape image scaled to be :  w: " + desired_width + " h: " + desired_height);
				scaled = Bitmap.createScaledBitmap(b, desired_width, desired_height, true);				
			}
			else //portrait mode
			{
				int new_image_height = BaseConfig.DISPLAY_WIDTH * b.getHeight() / b.getWidth();
				scaled = Bitmap.createScaledBitmap(b, BaseConfig.DISPLAY_WIDTH, new_image_height, true);
			}
			
			if(scaled != null && image != null)
			{
				// Unlike setFullWidthImage this updates the view directly, so it must be called on
				// the UI thread.
				image.setBackgroundDrawable( new BitmapDrawable(activity.getResources(), scaled) );
				image.setVisibility(View.VISIBLE);
				
				return new ImageSpecs(scaled.getWidth(), scaled.getHeight());
			}
		}
		
		if(image != null)
			image.setVisibility(View.GONE);
		return new ImageSpecs(0, 0);
	}
	
	public static ImageSpecs setBackgroundDrawableWithWidth(int res_id, View image, int desired_width, Context activity)
	{
		Bitmap b = BitmapFactory.decodeResource(activity.getResources(), res_id);
		// Height follows the aspect ratio with integer math: a 400x300 resource at width 200 gives
		// 150. The orientation is neither read nor recorded here.
		int desired_height = b.getHeight() * desired_width / b.getWidth();
		Bitmap scaled = Bitmap.createScaledBitmap(b, desired_width, desired_height, true);
		if(scaled != null && image != null)
		{
			image.setBackgroundDrawable( new BitmapDrawable(activity.getResources(), scaled) );
			image.setVisibility(View.VISIBLE);
			
			return new ImageSpecs(scaled.getWidth(), scaled.getHeight());
		}
		
		if(image != null)
			image.setVisibility(View.GONE);
		return new ImageSpecs(0, 0);
	}
	
	
	/**
	 * Fills the container for a viewport with a height > width
	 * TODO: Handle viewport with width > height
	 */
	public static void fillInsidePortraitViewport(Bitmap b, ImageView image, Rect viewport, Context activity)
	{
		// Nothing is scaled; only how the view fits the bitmap is chosen. Both branches use
		// FIT_CENTER, and view bounds are adjusted only when the bitmap is at least as wide as the
		// viewport.
		if(image != null && b != null && viewport != null)
		{
			int bitmapWidth = b.getWidth();
			int bitmapHeight = b.getHeight();
			
			if(bitmapWidth < viewport.width()){
				image.setScaleType(ScaleType.FIT_CENTER);
				image.setAdjustViewBounds(false);
			}else{
				image.setScaleType(ScaleType.FIT_CENTER);
				image.setAdjustViewBounds(true);
			}
			
			image.setImageBitmap(b);
		}
	}
			
	/**
	 * Scales the image to the desired set_width, keeping its aspect ratio,
	 * and sets it on the image view.
	 */
	public static ImageSpecs setImageWithWidth(final Bitmap b, final ImageView image, int set_width, Context activity)
	{
        if(activity != null) {
            orientation = activity.getResources().getConfiguration().orientation;
        }

        Bitmap scaled = b;
        if(scaled != null)
        {
            // Integer division can give 0: a 1000x10 bitmap at width 50 gives 0, and the guard
            // below then leaves the original bitmap unscaled.
            int new_image_height = scaled.getHeight() * set_width / scaled.getWidth();

			//prevents crashing on create scaled when image height is 0
			if (set_width>0 && new_image_height>0)
            	scaled = Bitmap.createScaledBitmap(b, set_width, b.getHeight() * set_width / b.getWidth(), true);
        }

        // When scaling was skipped, the original bitmap is shown at its own size.
        if(scaled != null && image != null)
        {
            image.setImageBitmap(scaled);
            image.setVisibility(View.VISIBLE);

            return new ImageSpecs(scaled.getWidth(), scaled.getHeight());
        }

		if(image != null)
			image.setVisibility(View.GONE);
		return new ImageSpecs(0, 0);
	}
	
	/**
	 * Scales an image and sets the image height to the set_height.
	 * Does not recycle the old bitmap.
	 */
	public static ImageSpecs setImageWithHeight(Context context, final Bitmap b, final ImageView image, int set_height, ScaleType type)
	{
        if(context != null) {
            orientation = context.getResources().getConfiguration().orientation;
        }

        if(b != null)
        {
        	// Width follows the aspect ratio: a 600x300 bitmap at height 100 gives 200.
        	int new_width = b.getWidth() * set_height / b.getHeight();
        	DLog.v("ADS", "Sponsor image resized to: w: " + new_width + " h: " + set_height);
        	Bitmap scaled = Bitmap.createScaledBitmap(b, new_width, set_height, true);

            if(scaled != null && image != null)
            {
                try {
                    // Assumes the view accepts LinearLayout parameters; any exception hides the
                    // view and returns 0x0 specs before the bitmap is set.
                    image.setLayoutParams(new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, set_height));
                } catch (Exception e) {
                    e.printStackTrace();
                    if(image != null)
                        image.setVisibility(View.GONE);
                    return new ImageSpecs(0, 0);
                }
                image.setScaleType(type);
                image.setImageBitmap(scaled);
                image.setVisibility(View.VISIBLE);

                return new ImageSpecs(scaled.getWidth(), scaled.getHeight());
            }
        }

		if(image != null)
			image.setVisibility(View.GONE);
		return new ImageSpecs(0, 0);
	}
	
	private static boolean isConfirmedLandscapeOrientation()
	{
		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	@SuppressWarnings("unused")
	private static boolean isConfirmedPortraitOrientation()
	{
		return orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	
	private static boolean isUnknownOrientation()
	{
		return orientation == Configuration.ORIENTATION_UNDEFINED;
	}
}
