/*
 * Concrete binding for card_media_b2 that maps the inflated hierarchy onto the typed fields of
 * CardMediaB2Binding and runs the dirty-flag cycle the data binding runtime expects. Construction
 * finds the twelve id-bearing child views and the root, puts them in a thirteen-slot array, hands
 * them to the superclass, then marks the binding dirty so that a rebind is scheduled. The layout
 * has no variables or expressions, so executeBindings only clears the flag and a rebind changes no
 * view.
 */
package com.belravel.nba.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.jazz.R;

public class CardMediaB2BindingImpl extends CardMediaB2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_image, 2);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_live_indicator, 3);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_inline_video_player_container, 4);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.video_spinner_frame, 5);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.video_spinner, 6);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_full_screen_toggle, 7);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_read_overlay, 8);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_label, 9);
        sViewsWithIds.put(R.id.card_media_title, 10);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_date, 11);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.card_media_share_button, 12);
    }

    public CardMediaB2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills the array before the private constructor runs,
        // which lets every superclass field be final.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CardMediaB2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the date, for example,
        // is the second argument but comes from slot 11. Each cast must match the view class in
        // the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[8]
            , (com.belravel.nba.mobile.ui.YCShareButtonView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (com.belravel.common.android.ui.ProgressSpinner) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            );
        // Clears the tag that marked the root during mapping. setRootTag then tags the root with
        // this binding so DataBindingUtil.getBinding can find it later.
        this.cardMediaCardview.setTag(null);
        setRootTag(root);
        // Schedules the first, empty, binding pass, so hasPendingBindings reports true until that
        // pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial all-ones value right after construction. Bit 0 is the
                // only flag, since the layout has no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, so this is true from construction until executeBindings
            // has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; the method returns true for any id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable field is ever registered and there is nothing to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass. The views keep whatever state callers
            // set on them directly.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
