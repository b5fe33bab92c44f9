package com.belravel.common.android.ui.recycler;

import android.view.View;

/**
 * A view holder with a share button that its adapter wires.
 */
public interface ShareButtonClick {
    void addOnShareClickListener(View.OnClickListener clickListener);
}
