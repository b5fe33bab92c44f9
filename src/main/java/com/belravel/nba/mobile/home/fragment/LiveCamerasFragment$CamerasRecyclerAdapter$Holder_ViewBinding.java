/*
 * Binds the label TextView and thumbnail ImageView of one camera grid cell into its Holder, and
 * nulls both fields when unbind is called.
 */
package com.belravel.nba.mobile.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class LiveCamerasFragment$CamerasRecyclerAdapter$Holder_ViewBinding implements Unbinder {
    private LiveCamerasFragment.CamerasRecyclerAdapter.Holder target;

    @UiThread
    public LiveCamerasFragment$CamerasRecyclerAdapter$Holder_ViewBinding(LiveCamerasFragment.CamerasRecyclerAdapter.Holder target,
            View source) {
        this.target = target;

        // Each lookup throws when the cell layout lacks the id or holds a view of another type, so
        // a layout change fails when the holder is created.
        target.label = Utils.findRequiredViewAsType(source, R.id.camera_selection_item_label, "field 'label'", TextView.class);
        target.thumb = Utils.findRequiredViewAsType(source, R.id.camera_selection_item_thumb, "field 'thumb'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveCamerasFragment.CamerasRecyclerAdapter.Holder target = this.target;
        // Unbind works only once: target is cleared first, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.label = null;
        target.thumb = null;
    }
}
