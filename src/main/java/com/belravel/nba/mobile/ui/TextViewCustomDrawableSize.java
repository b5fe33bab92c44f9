/*
 * Reads optional maximum width and height attributes and, when either is set, shrinks each
 * compound drawable of the text view to fit within them while keeping its aspect ratio. The width
 * limit is applied first and the height limit second, so the result meets both, and drawables
 * already within the limits keep their size. Resizing happens only during construction, so it
 * affects just the drawables present at that time.
 */
package com.belravel.nba.mobile.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belravel.nba.mobileapp.R;

/**
 * Custom TextView that limits the maximum desired width and height of its drawables (icons) while
 * maintaining each icon's aspect ratio.
 */
public class TextViewCustomDrawableSize extends AppCompatTextView {

    /**
     * Max desired width of drawable icon.
     */
    private int mDrawableWidth;

    /**
     * Max desired height of drawable icon.
     */
    private int mDrawableHeight;

    public TextViewCustomDrawableSize(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public TextViewCustomDrawableSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public TextViewCustomDrawableSize(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewCustomDrawableSize, defStyleAttr, defStyleRes);

        try {
            // styleable indices: 1 = width, 0 = height
            mDrawableWidth = a.getDimensionPixelSize(R.styleable.TextViewCustomDrawableSize_customDrawableWidth, -1);
            mDrawableHeight = a.getDimensionPixelSize(R.styleable.TextViewCustomDrawableSize_customDrawableHeight, -1);
        } finally {
            a.recycle();
        }

        if (mDrawableWidth > 0 || mDrawableHeight > 0) {
            initCompoundDrawableSize();
        }

    }


    private void initCompoundDrawableSize() {
        final Drawable[] compoundDrawables = getCompoundDrawables();

        for (Drawable drawable : compoundDrawables) {
            if (drawable == null) {
                continue;
            }

            final Rect bounds = drawable.getBounds();


            // Height over width; for example 100 by 50 bounds give 0.5.
            float aspectRatio = (float) bounds.height() / bounds.width();

            float height = bounds.height();
            float width = bounds.width();

            // Continuing the example with limits 40 wide and 15 high: the width step gives 40 by
            // 20, then the height step gives 30 by 15.
            if (mDrawableWidth > 0) {
                if (width > mDrawableWidth) {
                    width = mDrawableWidth;
                    height = width * aspectRatio;
                }
            }

            if (mDrawableHeight > 0) {
                if (height > mDrawableHeight) {
                    height = mDrawableHeight;
                    width = height / aspectRatio;
                }
            }


            // Keeps the top-left corner and moves only the right and bottom edges.
            bounds.right = bounds.left + Math.round(width);
            bounds.bottom = bounds.top + Math.round(height);

            drawable.setBounds(bounds);
        }



        // Sets the resized drawables back in their left, top, right, bottom order so the view
        // measures and draws with the new bounds.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }


}
