/*
 * Looks up the camera list, header, description text and venue overlay views of
 * LiveCamerasFragment by id and stores them in its fields, then nulls them all in unbind so the
 * fragment holds no views after teardown. The source must be the inflated camera selection layout,
 * because every lookup is required and throws when its view is missing.
 */
package com.belravel.nba.mobile.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class LiveCamerasFragment_ViewBinding implements Unbinder {
    private LiveCamerasFragment target;

    @UiThread
    public LiveCamerasFragment_ViewBinding(LiveCamerasFragment target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.camera_selection_fragment_list, "field 'recycler'", RecyclerView.class);
        target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text_view, "field 'headerText'", TextView.class);
        target.cameraText = Utils.findRequiredViewAsType(source, R.id.camera_selection_fragment_text, "field 'cameraText'", TextView.class);
        // headerView and overlayView use plain View lookups, so no type is checked for these two.
        target.headerView = Utils.findRequiredView(source, R.id.header_view, "field 'headerView'");
        target.overlayView = Utils.findRequiredView(source, R.id.yinz_menu_activity_overlay, "field 'overlayView'");
        target.overlayLabel = Utils.findRequiredViewAsType(source, R.id.yinz_menu_activity_overlay_label, "field 'overlayLabel'", TextView.class);
        target.overlayHeader = Utils.findRequiredViewAsType(source, R.id.yinz_menu_activity_overlay_header, "field 'overlayHeader'", TextView.class);
        target.overlayLogo = Utils.findRequiredViewAsType(source, R.id.yinz_menu_activity_overlay_background, "field 'overlayLogo'", ImageView.class);
        target.overlaySponsor = Utils.findRequiredViewAsType(source, R.id.yinz_menu_activity_overlay_sponsor, "field 'overlaySponsor'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveCamerasFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind throw instead of nulling them
        // twice.
        this.target = null;

        target.recycler = null;
        target.headerText = null;
        target.cameraText = null;
        target.headerView = null;
        target.overlayView = null;
        target.overlayLabel = null;
        target.overlayHeader = null;
        target.overlayLogo = null;
        target.overlaySponsor = null;
    }
}
