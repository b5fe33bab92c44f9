/*
 * ButterKnife view binding for InlineAdViewHolder: the constructor finds R.id.ad_image in the
 * source view and assigns it to adImage, and fails if the view is missing or is not an ImageView.
 * unbind clears that reference, and calling unbind a second time throws.
 */
package com.belravel.nba.mobile.home.recycler;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class InlineAdViewHolder_ViewBinding implements Unbinder {
  private InlineAdViewHolder target;

  public InlineAdViewHolder_ViewBinding(InlineAdViewHolder target, View source) {
    this.target = target;

    target.adImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'adImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    InlineAdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adImage = null;
  }
}
