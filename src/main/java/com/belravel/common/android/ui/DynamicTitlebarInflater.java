package com.belravel.common.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belravel.common.android.model.DynamicTitleBarData;

/**
 * Builds the content of a title bar styled by the server: the title, the logo or the radio button
 * at the left, middle and right places that the DynamicTitleBarData names.
 */
public class DynamicTitlebarInflater {

    private final Context context;
    private final DynamicTitleBarData data;

    public DynamicTitlebarInflater(Context context, DynamicTitleBarData data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Returns the bar content filling the toolbar, or null when no place shows anything.
     */
    public View constructTitlebar(Toolbar titlebar, String title, int textColor, int backgroundColor, int defaultLogoResId, View radioButton) {
        FrameLayout bar = new FrameLayout(context);
        bar.setBackgroundColor(backgroundColor);
        String[] types = {data.getLeftLocationType(), data.getMidLocationType(), data.getRightLocationType()};
        int[] gravities = {Gravity.START, Gravity.CENTER_HORIZONTAL, Gravity.END};
        for (int i = 0; i < types.length; i++) {
            View place = viewForType(types[i], title, textColor, defaultLogoResId, radioButton);
            if (place == null || place.getParent() != null)
                continue;
            bar.addView(place, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravities[i] | Gravity.CENTER_VERTICAL));
        }
        if (bar.getChildCount() == 0)
            return null;
        bar.setLayoutParams(new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }

    private View viewForType(String type, String title, int textColor, int defaultLogoResId, View radioButton) {
        if ("Title".equalsIgnoreCase(type)) {
            TextView text = new TextView(context);
            text.setText(title);
            text.setTextColor(textColor);
            return text;
        }
        if ("Logo".equalsIgnoreCase(type) && defaultLogoResId != 0) {
            ImageView logo = new ImageView(context);
            logo.setImageResource(defaultLogoResId);
            return logo;
        }
        if ("Radio".equalsIgnoreCase(type))
            return radioButton;
        return null;
    }
}
