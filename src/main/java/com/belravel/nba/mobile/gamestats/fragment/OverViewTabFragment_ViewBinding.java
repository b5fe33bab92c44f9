/*
 * Binds the two spinner views of OverViewTabFragment's layout into its fields, failing if either
 * id is absent, and clears them again on unbind.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.nba.jazz.R;

public class OverViewTabFragment_ViewBinding implements Unbinder {

    private OverViewTabFragment target;

    public OverViewTabFragment_ViewBinding(OverViewTabFragment target, View source) {
        this.target = target;

        target.mProgressSpinner = Utils.findRequiredViewAsType(source,
                R.id.yinz_menu_activity_spinner, "field 'mProgressSpinner'",
                ProgressSpinner.class
        );
        target.mSpinnerFrame = Utils.findRequiredView(source,
                R.id.yinz_menu_activity_spinner_frame, "field 'mSpinnerFrame'");
    }

    @Override
    public void unbind() {
        OverViewTabFragment target = this.target;
        // A second unbind finds target null and throws, so each binding is released only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mProgressSpinner = null;
        target.mSpinnerFrame = null;
    }
}
