/*
 * Base RecyclerView view holder whose bind and cleanup hooks do nothing until a subclass overrides
 * them.
 */
package com.belravel.common.android.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class Bindable<T> extends RecyclerView.ViewHolder {
    public Bindable(View itemView) {
        super(itemView);
    }

	public void bind(T data) {
	}

	public void cleanup() {
	}
}
