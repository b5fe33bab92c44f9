package com.belravel.nba.mobile.cheerleaders.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of one photo of the cheerleader slideshow (the root of its layouts).
 */
public class PhotoFrame extends FrameLayout
{
	public PhotoFrame(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
