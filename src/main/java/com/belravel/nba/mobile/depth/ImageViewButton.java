package com.belravel.nba.mobile.depth;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A {@link ImageViewButton} is a {@link RelativeLayout} containing an {@link ImageView}
 */
public class ImageViewButton extends RelativeLayout {


	/**
	 * The 'src' attribute in XML
	 */
	public static int IMAGE_VIEW_BUTTON_ATTR_SRC;
		
	
	/**
	 * Both static fields must be set before inflation for the XML 'src' attribute to be read;
	 * otherwise the image starts empty.
	 */
	public static int[] IMAGE_VIEW_BUTTON_ATTRS = null;
	
	
	private ImageView imageView;
	
	// ===============================================================================================================
	
	public ImageViewButton(Context context) {
		this(context, null, 0);
	}

	
	public ImageViewButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public ImageViewButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	
	private void init(Context context, AttributeSet attrs, int defStyle) {
		
		this.imageView = new ImageView(context);
		
		// Get other properties from attrs
		if (IMAGE_VIEW_BUTTON_ATTRS!=null && attrs!=null) {
			TypedArray a = context.obtainStyledAttributes(attrs, IMAGE_VIEW_BUTTON_ATTRS, defStyle, 0);
			
			if (IMAGE_VIEW_BUTTON_ATTR_SRC!=0 && a.hasValue(IMAGE_VIEW_BUTTON_ATTR_SRC)) {
				// Read as a drawable resource id; zero means no image.
				int src = a.getResourceId(IMAGE_VIEW_BUTTON_ATTR_SRC, 0);
				if (src != 0) {
					imageView.setImageResource(src);
				}
			}
		}
				
		// Setup params to center the ImageView in the layout
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The image keeps its own size, centred, so the surrounding layout can be larger than the
		// image.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		super.addView(this.imageView, params);
		
	}
	
	
	/**
	 * @return The ImageView that is the image button
	 */
	public ImageView getImageView() {
		return this.imageView;
	}
	
	
	/**
	 * Sets the image to display
	 * @param resource_id A drawable resource id
	 */
	public void setImageResource(int resource_id) {
		this.imageView.setImageResource(resource_id);
	}
}
