/*
 * A ScrollView that toggles a separate edge image by scroll position: the image is hidden while
 * the content sits at the very top and shown once it has scrolled down at all.
 */
package com.belravel.nba.mobile.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.belravel.common.android.util.DLog;

public class HeadlineVerticalScrollView extends ScrollView
{
    /**
     * Set through setEdgeImage; until then, scroll changes are only logged.
     */
    private ImageView EdgeView;

    public HeadlineVerticalScrollView(Context context) {
        super(context);
    }

    public HeadlineVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadlineVerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEdgeImage(ImageView iv)
    {
        EdgeView = iv;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);

        DLog.v("Scrill change: " + t);

        if(EdgeView != null)
        {
            if(t == 0)
            {
                // INVISIBLE rather than GONE keeps the image's layout space, so showing it again
                // does not shift nearby views.
                EdgeView.setVisibility(View.INVISIBLE);
            }
            else
            {
                EdgeView.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            DLog.v("Edge View is null");
        }
    }
}
