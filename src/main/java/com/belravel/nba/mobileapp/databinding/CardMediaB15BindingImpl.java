/*
 * Concrete binding for card_media_b15. In its constructor, mapBindings fills a nine-slot array
 * from the inflated tree according to sViewsWithIds, and the slots are then handed to the parent
 * in the parent's argument order. No variables or observables are bound, so a single dirty bit
 * tracks pending work. invalidateAll sets that bit and requests a rebind, executeBindings clears
 * it, and hasPendingBindings reads it, all under the instance lock.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;

public class CardMediaB15BindingImpl extends CardMediaB15Binding  {

    /**
     * No include tags exist in this layout, so there is nothing here for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its array slot; slot 0 is reserved for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Two ids here come from the app's R class rather than com.belravel.nba.mobileapp.R.
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(R.id.card_media_rounded_image_container, 2);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_overlay_icon, 3);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_live_indicator, 4);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_read_overlay, 5);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.vguideline, 6);
        sViewsWithIds.put(R.id.card_media_title, 7);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_date, 8);
    }
    /**
     * The root card view, held only so that its tag can be cleared.
     */
    @NonNull
    private final AnalyticsReportingCardView mboundView0;

    public CardMediaB15BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0 plus the eight mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CardMediaB15BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 8 (card_media_date) becomes the first argument, cardMediaDate, and slot 6
        // (vguideline) the last. A mismatched index fails its cast at construction.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[5]
            , (com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            );
        this.mboundView0 = (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0];
        // Removes the root's plain tag before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the pending bit and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The initial all-bits value is replaced here by bit 0, the only bit this class
                // uses.
                mDirtyFlags = 0x1L;
        }
        // Defers executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings hold when they write.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without storing anything, because there are no variable
        // fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no local fields, no observable is ever registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the bit; no view properties are written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
