package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Base of the project's list adapters: holds the context, an inflater and a view formatter for
 * building rows.
 */
public abstract class GenericListAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflate;
    protected ViewFormatter format;

    public GenericListAdapter(Context context) {
        this.context = context;
        this.inflate = LayoutInflater.from(context);
        this.format = new ViewFormatter();
    }
}
