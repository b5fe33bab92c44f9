/*
 * Connects the views of the card_media_b1 layout to the fields of CardMediaB1Binding. mapBindings
 * scans the root once and fills an eight-slot array, putting the root in slot 0 and each other
 * view at its slot from sViewsWithIds. The private constructor casts each slot to its field type.
 * No variables or observable fields exist here, so the dirty-flag methods only set and clear
 * mDirtyFlags.
 */
package com.belravel.nba.mobileapp.databinding;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.jazz.R;

public class CardMediaB1BindingImpl extends CardMediaB1Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 7 are used here. For example, card_media_rounded_image_container maps to 4,
        // so bindings[4] becomes cardMediaRoundedImageContainer, and card_media_date maps to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_label, 2);
        sViewsWithIds.put(R.id.card_media_title, 3);
        sViewsWithIds.put(R.id.card_media_rounded_image_container, 4);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_live_indicator, 5);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_read_overlay, 6);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_date, 7);
    }

    public CardMediaB1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The value 8 is the root slot plus the seven ids, and it must exceed every slot number
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    @SuppressLint("UnsafeOptInUsageError")
    private CardMediaB1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields is why onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[6]
            , (com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // This clears the root's plain tag from inflation; setRootTag then stores this binding on
        // the root.
        this.cardMediaCardview.setTag(null);
        setRootTag(root);
        // The binding starts with a pending rebind, and hasPendingBindings stays true until
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This read is guarded by the same lock that invalidateAll and executeBindings use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is reported as set and the value is
        // discarded.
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
            // A rebind only resets the flags, because no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
