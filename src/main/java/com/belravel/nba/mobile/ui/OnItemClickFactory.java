package com.belravel.nba.mobile.ui;

import android.content.Context;
import android.widget.AdapterView;

/**
 * Makes the row click listener of a list screen, so an app can change where a row leads.
 */
public interface OnItemClickFactory {
    AdapterView.OnItemClickListener createOnClickListener(Context context);
}
