/*
 * Looks up the four views of one navigation link (label, title, date and picture) inside a given
 * link view and stores them on a LinkHolder; unbind nulls those fields once and throws if it is
 * called again.
 */
package com.belravel.nba.mobile.media.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class NewsNavigationFragment$LinkHolder_ViewBinding implements Unbinder {
  private NewsNavigationFragment.LinkHolder target;

  public NewsNavigationFragment$LinkHolder_ViewBinding(NewsNavigationFragment.LinkHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and typed, so a link layout that lacks one of these ids, or has a
    // view of another type under it, throws here instead of leaving a null field.
    target.mNewsLinkText = Utils.findRequiredViewAsType(source, R.id.news_link_text, "field 'mNewsLinkText'", TextView.class);
    target.mStoryTitle = Utils.findRequiredViewAsType(source, R.id.story_title, "field 'mStoryTitle'", TextView.class);
    target.mStoryDate = Utils.findRequiredViewAsType(source, R.id.story_date, "field 'mStoryDate'", TextView.class);
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mPicture'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsNavigationFragment.LinkHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewsLinkText = null;
    target.mStoryTitle = null;
    target.mStoryDate = null;
    target.mPicture = null;
  }
}
