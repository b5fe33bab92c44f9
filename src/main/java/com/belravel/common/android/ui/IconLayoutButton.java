package com.belravel.common.android.ui;

import android.content.Context;

/**
 * Icon button whose content comes from a layout; the icon is the view with the given id in it.
 */
public class IconLayoutButton extends IconButton {

    public IconLayoutButton(Context context) {
        super(context);
    }

    public void setLayout(int layoutId, int iconId) {
        removeAllViews();
        inflate(getContext(), layoutId, this);
        icon = findViewById(iconId);
    }
}
