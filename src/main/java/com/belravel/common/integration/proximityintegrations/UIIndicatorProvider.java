package com.belravel.common.integration.proximityintegrations;

import android.content.Context;
import android.view.View;

/**
 * An integration that can show an indicator view in the menu.
 */
public interface UIIndicatorProvider {
    boolean hasIndicatorView();

    View getIndicatorView(Context context);
}
