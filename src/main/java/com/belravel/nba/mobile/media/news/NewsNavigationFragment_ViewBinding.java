/*
 * Finds the fragment's previous and next link views, wires their clicks to onClickPrevious and
 * onClickNext, and undoes both in unbind.
 */
package com.belravel.nba.mobile.media.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class NewsNavigationFragment_ViewBinding implements Unbinder {
  private NewsNavigationFragment target;

  private View view2131430266;

  private View view2131431171;

  public NewsNavigationFragment_ViewBinding(final NewsNavigationFragment target, View source) {
    this.target = target;

    View view;
    // next_link is looked up without being required, so on a layout without it mNextLink stays
    // null, no listener is set, and unbind skips it.
    target.mNextLink = source.findViewById(R.id.next_link);
    if (target.mNextLink != null) {
      view = target.mNextLink;
      view2131430266 = view;
      // The debouncing listener ignores repeat taps that arrive before the main thread has handled
      // the first.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickNext();
        }
      });
    }
    // previous_link is required: a layout lacking it throws, which is why unbind clears its
    // listener without a null check.
    view = Utils.findRequiredView(source, R.id.previous_link, "field 'mPreviousLink' and method 'onClickPrevious'");
    target.mPreviousLink = view;
    view2131431171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrevious();
      }
    });
  }

  @Override
  public void unbind() {
    NewsNavigationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextLink = null;
    target.mPreviousLink = null;

    if (view2131430266 != null) {
      view2131430266.setOnClickListener(null);
      view2131430266 = null;
    }
    view2131431171.setOnClickListener(null);
    view2131431171 = null;
  }
}
