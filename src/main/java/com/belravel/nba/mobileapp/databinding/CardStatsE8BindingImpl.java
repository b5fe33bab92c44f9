/*
 * Connects the team stats card views to CardStatsE8Binding and runs a binding cycle that binds no
 * data. The static table gives each identified view an array slot, and mapBindings fills a 22-slot
 * array from the inflated tree, with the root card at slot 0. The private constructor forwards
 * those slots in the parent's parameter order. No data expressions exist, so executeBindings only
 * clears the dirty flag that invalidateAll set.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import com.belravel.nba.jazz.R;

public class CardStatsE8BindingImpl extends CardStatsE8Binding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 21 are unique and below 22. Adding a view needs a new slot here, a larger count
     * at mapBindings and a matching constructor argument.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_parent_container, 1);
        sViewsWithIds.put(com.belravel.nba.mobileapp.R.id.vguideline, 2);
        sViewsWithIds.put(R.id.card_stats_away_team_logo, 3);
        sViewsWithIds.put(R.id.card_stats_home_team_logo, 4);
        sViewsWithIds.put(R.id.card_stats_separator1, 5);
        sViewsWithIds.put(R.id.card_stats_vertical_separator, 6);
        sViewsWithIds.put(R.id.card_stats_away_overall_record_label, 7);
        sViewsWithIds.put(R.id.card_stats_home_overall_record_label, 8);
        sViewsWithIds.put(R.id.card_stats_away_overall_record_value, 9);
        sViewsWithIds.put(R.id.card_stats_home_overall_record_value, 10);
        sViewsWithIds.put(R.id.card_stats_separator2, 11);
        sViewsWithIds.put(R.id.card_stats_away_team_home_record_label, 12);
        sViewsWithIds.put(R.id.card_stats_home_team_home_record_label, 13);
        sViewsWithIds.put(R.id.card_stats_away_team_home_record_value, 14);
        sViewsWithIds.put(R.id.card_stats_home_team_home_record_value, 15);
        sViewsWithIds.put(R.id.card_stats_separator3, 16);
        sViewsWithIds.put(R.id.card_stats_away_team_away_record_label, 17);
        sViewsWithIds.put(R.id.card_stats_home_team_away_record_label, 18);
        sViewsWithIds.put(R.id.card_stats_away_team_away_record_value, 19);
        sViewsWithIds.put(R.id.card_stats_home_team_away_record_value, 20);
        sViewsWithIds.put(R.id.card_stats_separator4, 21);
    }
    // views
    @androidx.annotation.NonNull
    private final com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView boundView;

    public CardStatsE8BindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Allocates 22 slots: the root goes at 0 and the 21 identified views fill the rest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private CardStatsE8BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, the parent's second parameter is the away overall record label, which the
        // table put at slot 7, so bindings[7] is passed second. Each cast must match the view
        // class in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            );
        // Slot 0 is the root, typed as AnalyticsReportingCardView; the cast fails if the layout's
        // root is any other class.
        this.boundView = (com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView) bindings[0];
        this.boundView.setTag(null);
        // Tagging the root with this binding lets a later lookup on the same root view find this
        // instance instead of creating another.
        setRootTag(root);
        // Leaves one rebind pending, so the binding reports pending work until its first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag this binding has, and it means the whole binding is dirty.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock the writers use, so a flag set on another thread
            // is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to apply, a pass only resets the flag to 0.
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
