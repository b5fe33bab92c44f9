/*
 * Concrete binding for card_media_b4 that collects the seven id-bearing child views plus the root
 * card view into an eight-slot array and hands them to CardMediaB4Binding. It then tags the root
 * with itself and requests an initial rebind. With no variables and no observed fields, that
 * rebind only resets the dirty flag.
 */
package com.belravel.nba.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.jazz.R;

public class CardMediaB4BindingImpl extends CardMediaB4Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 1 to 7 and slot 0 receives the root card view, which gives the count of
        // 8 passed to mapBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_label, 2);
        sViewsWithIds.put(R.id.card_media_title, 3);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_image, 4);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_live_indicator, 5);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_read_overlay, 6);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_date, 7);
    }

    public CardMediaB4BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is complete before the private constructor runs, so the final fields are
        // assigned only once.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CardMediaB4BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the date comes from
        // slot 7, the container from slot 1. A cast that does not match the layout's view class
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // Drops the mapping tag from the root; setRootTag then ties the root view to this binding
        // for later lookups.
        this.cardMediaCardview.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that one empty pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, and it replaces the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is kept; the method returns true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the field count passed up is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass has nothing to bind and only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
