/*
 * Binds the RecyclerView of LaLigaNewsFragment into its mRecyclerView field with ButterKnife, and
 * unbind clears that field again.
 */
package com.belravel.nba.mobile.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class LaLigaNewsFragment_ViewBinding implements Unbinder {
    private LaLigaNewsFragment target;

    @UiThread
    public LaLigaNewsFragment_ViewBinding(LaLigaNewsFragment target, View source) {
        this.target = target;

        // Throws if the source layout lacks this id or the view is not a RecyclerView, and the
        // message names the field.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_media_fragment_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LaLigaNewsFragment target = this.target;
        // A second unbind throws instead of clearing the field twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
