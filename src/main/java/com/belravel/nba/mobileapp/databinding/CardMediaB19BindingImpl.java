/*
 * Connects the views of the card_media_b19 layout to the fields of CardMediaB19Binding.
 * mapBindings scans the root view once and stores each view in a twelve-slot array at the slot
 * number from sViewsWithIds, with the root in slot 0. The private constructor casts each slot to
 * its field type. No variables or observable fields are bound, so the dirty-flag methods only set
 * and clear mDirtyFlags.
 */
package com.belravel.nba.mobileapp.databinding;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.jazz.R;

public class CardMediaB19BindingImpl extends CardMediaB19Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The slot numbers follow layout order, so they differ from b17. For example,
        // card_media_duration maps to 5, so bindings[5] becomes cardMediaDuration, and
        // card_media_full_screen_toggle maps to 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_image, 2);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_live_indicator, 3);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_overlay_icon, 4);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_duration, 5);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_inline_video_player_container, 6);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.video_spinner_frame, 7);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.video_spinner, 8);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_full_screen_toggle, 9);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_read_overlay, 10);
        sViewsWithIds.put(R.id.card_media_title, 11);
    }

    public CardMediaB19BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The value 12 covers the root slot plus the eleven ids. Every slot number in
        // sViewsWithIds must stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    @SuppressLint("UnsafeOptInUsageError")
    private CardMediaB19BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields matches onFieldChange, which always returns false.
        super(bindingComponent, root, 0
            , (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (com.belravel.common.android.ui.ProgressSpinner) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            );
        // This removes the plain tag the root had after inflation, before setRootTag attaches this
        // binding to the root.
        this.cardMediaCardview.setTag(null);
        setRootTag(root);
        // The initial invalidateAll leaves a pending rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever set.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This check shares its lock with the writes in invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so any id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is all a rebind does here, since no view receives a value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
