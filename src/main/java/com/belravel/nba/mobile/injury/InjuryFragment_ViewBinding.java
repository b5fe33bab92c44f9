/*
 * Copies the list and layout views found in the inflated view into the fragment's fields, keeping
 * the target so unbind can later set both fields back to null.
 */
package com.belravel.nba.mobile.injury;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class InjuryFragment_ViewBinding implements Unbinder {
    private InjuryFragment target;

    public InjuryFragment_ViewBinding(InjuryFragment target, View source) {
        this.target = target;

        target.list = Utils.findOptionalViewAsType(source, R.id.list, "field 'list'", ListView.class);
        target.layout = Utils.findOptionalViewAsType(source, com.selrorel.sdk.R.id.layout, "field 'layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        InjuryFragment target = this.target;
        // A second unbind throws, because the first one drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
        target.layout = null;
    }
}
