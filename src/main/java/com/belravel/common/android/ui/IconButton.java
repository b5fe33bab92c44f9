package com.belravel.common.android.ui;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belravel.common.android.R;

/**
 * Title bar button that shows one icon. The icon sits in a frame so that subclasses can swap in
 * an inflated layout around it; it has the id that the screens find a title bar button's icon by.
 */
public class IconButton extends FrameLayout {

    protected ImageView icon;

    public IconButton(Context context) {
        super(context);
        icon = new ImageView(context);
        icon.setId(R.id.view_button_titlebar_icon);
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
