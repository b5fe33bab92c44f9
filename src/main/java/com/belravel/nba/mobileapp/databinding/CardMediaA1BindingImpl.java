/*
 * Fills the card_media_a1 binding from an inflated view tree. A static table gives fourteen view
 * ids the slots 1 to 14, and mapBindings places the found views in a fifteen-slot array with the
 * root in slot 0. The private constructor reorders the slots into the parent's parameter order and
 * keeps the root separately. A single dirty bit is set at construction and by invalidateAll and
 * cleared by executeBindings, which assigns nothing to the views, so every view keeps its inflated
 * state until other code changes it.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.jazz.R;

public class CardMediaA1BindingImpl extends CardMediaA1Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbering starts at 1 because slot 0 always holds the root view.
        sViewsWithIds.put(R.id.card_parent_container, 1);
        // The ids from here through the label are read from com.belravel.nba.mobileapp.R, while
        // the container and the title use com.belravel.nba.jazz.R.
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_date, 2);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_sponsor_logo, 3);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.barrier1, 4);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_space_holder, 5);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_image, 6);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_inline_video_player_container, 7);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.video_spinner_frame, 8);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.video_spinner, 9);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_full_screen_toggle, 10);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_read_overlay, 11);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_live_indicator, 12);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_label, 13);
        sViewsWithIds.put(R.id.card_media_title, 14);
    }
    // views
    @NonNull
    private final com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView mboundView0;

    public CardMediaA1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the fourteen mapped views plus the root, one more than the highest slot, 14 for
        // the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private CardMediaA1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order. For example, the barrier
        // from slot 4 comes first, the date from slot 2 second, and the spinner from slot 9 and
        // its frame from slot 8 come last.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.belravel.common.android.ui.ProgressSpinner) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            );
        this.mboundView0 = (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0];
        // Clearing the root's tag and then registering this binding on the root lets later lookups
        // for that view return this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll runs last, after the views are stored and the root is tagged, so the
        // rebind it requests finds a fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 0 in place of the all-ones starting value, so hasPendingBindings
                // reports true until the requested rebind runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending; the only bit ever set here is 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as accepted, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The rebind only resets the flag to zero and leaves all fourteen views untouched.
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
