/*
 * Concrete binding for card_media_b14. Its constructor has mapBindings walk the inflated tree
 * once, using sViewsWithIds to put each view with an id into a fixed slot of a ten-element array,
 * and then passes those slots to the parent in the parent's parameter order. The layout binds no
 * variables and no observables, so the dirty flag only records whether a rebind was asked for.
 * invalidateAll sets the flag and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports it, all under the instance lock.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;

public class CardMediaB14BindingImpl extends CardMediaB14Binding  {

    /**
     * With no included layouts, mapBindings has no include tags to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array; slot 0 is the root and is left out of this
     * map.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.thumb_container, 2);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_image, 3);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_live_indicator, 4);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_overlay_icon, 5);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_read_overlay, 6);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_date, 7);
        sViewsWithIds.put(R.id.card_media_title, 8);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_share_button, 9);
    }
    /**
     * The card's root, kept only so its tag can be cleared; it has no public field.
     */
    @NonNull
    private final AnalyticsReportingCardView mboundView0;

    public CardMediaB14BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count: the root at 0 plus the nine mapped views at 1 through 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CardMediaB14BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reorders slots to fit the parent's parameters: slot 7 (card_media_date) goes first as
        // cardMediaDate, and slot 1 goes eighth as cardParentContainer. A wrong index would fail
        // its cast with ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[6]
            , (com.belravel.nba.mobile.ui.YCShareButtonView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.mboundView0 = (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0];
        // Clears the root's plain tag; setRootTag then records this binding on the root, so a
        // later bind on it finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag field starts with all bits set, but this narrows it to bit 0, the only
                // bit used, because there are no variables that need their own bits.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it inline.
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
        // Accepts any id and stores nothing, since this class has no variable fields to assign.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no observable is registered, so no change is reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Writes no views, so after the first pass hasPendingBindings stays false until
        // invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
