/*
 * Concrete binding for card_media_b16. In its constructor, mapBindings fills a thirteen-slot array
 * from the inflated tree, and the slots are passed to the parent in the parent's argument order,
 * with slot 0, the root, going straight into the public cardMediaCardview field. The layout binds
 * no variables or observables, so one dirty bit tracks pending work. invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reads it, all under the
 * instance lock.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.jazz.R;

public class CardMediaB16BindingImpl extends CardMediaB16Binding  {

    /**
     * No include tags, so mapBindings resolves nothing through them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot; slot 0 is the root and is not listed.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_image, 2);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_live_indicator, 3);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_overlay_icon, 4);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_inline_video_player_container, 5);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.video_spinner_frame, 6);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.video_spinner, 7);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_full_screen_toggle, 8);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_read_overlay, 9);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_date, 10);
        sViewsWithIds.put(R.id.card_media_title, 11);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_share_button, 12);
    }

    public CardMediaB16BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root at 0 plus twelve mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CardMediaB16BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 becomes cardMediaCardview, so the inflated root must be an
        // AnalyticsReportingCardView. Slot 10 (card_media_date) goes second, and slot 6
        // (video_spinner_frame) goes last.
        super(bindingComponent, root, 0
            , (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[9]
            , (com.belravel.nba.mobile.ui.YCShareButtonView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (com.belravel.common.android.ui.ProgressSpinner) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            );
        // Clears the root's plain tag, the same job the private root field does in the b14 and b15
        // bindings, before setRootTag stores this binding on the root.
        this.cardMediaCardview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the field's all-bits starting value with bit 0, the only bit this class
                // uses.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the lock that writers also hold.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id and keeps nothing, since there are no variable fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so no change can be reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag; no view is updated, so hasPendingBindings is false until the next
        // invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
