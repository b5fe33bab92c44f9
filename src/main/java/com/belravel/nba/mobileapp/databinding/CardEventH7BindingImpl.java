/*
 * Wires the card_event_h7 layout's eight views into its abstract parent. A static table assigns
 * each view id a slot from 1 to 8, and mapBindings fills a nine-slot array from the inflated root,
 * with the root itself in slot 0. The private constructor passes the slots to the parent in the
 * parent's parameter order. A one-bit dirty flag is raised at construction and by invalidateAll,
 * and it is cleared by executeBindings, which updates no view.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.jazz.R;

public class CardEventH7BindingImpl extends CardEventH7Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is reserved for the root, so the eight ids here take slots 1 to 8.
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(R.id.card_event_h7_image, 2);
        sViewsWithIds.put(R.id.card_event_h7_image_gradient, 3);
        // Of the eight ids, only this one is read from com.belravel.nba.mobileapp.R; the rest come
        // from com.belravel.nba.jazz.R.
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.vguideline, 4);
        sViewsWithIds.put(R.id.card_event_h7_date, 5);
        sViewsWithIds.put(R.id.card_event_h7_button_container, 6);
        sViewsWithIds.put(R.id.card_event_h7_button_one, 7);
        sViewsWithIds.put(R.id.card_event_h7_button_two, 8);
    }
    // views
    @NonNull
    private final com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView mboundView0;

    public CardEventH7BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the eight mapped views plus the root; it must stay at least one above the highest
        // slot, here 8 for the second button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CardEventH7BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the parent's parameters: the button container from slot 6
        // comes first, and the guideline from slot 4 comes last.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            );
        this.mboundView0 = (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0];
        // The root's tag is cleared, and then this binding is stored on the root so that later
        // lookups on that view find this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones field value with flag 0 only, which keeps
                // hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole rebind; none of the eight views is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
