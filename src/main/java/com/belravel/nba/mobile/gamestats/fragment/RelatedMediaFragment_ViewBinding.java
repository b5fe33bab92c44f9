package com.belravel.nba.mobile.gamestats.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.cards.pager.PageControl;

/**
 * Binds the related media pager and its page dots; both are required.
 */
public class RelatedMediaFragment_ViewBinding implements Unbinder {
  private RelatedMediaFragment target;

  public RelatedMediaFragment_ViewBinding(RelatedMediaFragment target, View source) {
    this.target = target;

    target.mPageControl = Utils.findRequiredViewAsType(source, R.id.page_control, "field 'mPageControl'", PageControl.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RelatedMediaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageControl = null;
    target.mViewPager = null;
  }
}
