package com.belravel.common.android.ui;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Title bar button that shows one icon. The icon sits in a frame so that subclasses can swap in
 * an inflated layout around it.
 */
public class IconButton extends FrameLayout {

    protected ImageView icon;

    public IconButton(Context context) {
        super(context);
        icon = new ImageView(context);
        addView(icon);
    }

    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }

    public void setColorFilter(int color) {
        icon.setColorFilter(color);
    }

    public void animateIcon(Animation animation) {
        icon.startAnimation(animation);
    }
}
