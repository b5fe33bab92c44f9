/*
 * Connects BlogActivity's annotated fields and click handlers to the views in a given view tree.
 * The constructor looks up each required id, stores it in the activity's package-private fields
 * and gives the web and share buttons debounced click listeners that call the activity's handlers.
 * The binder keeps its own references to those two buttons so that unbind can remove their
 * listeners after it has set every activity field back to null. A second unbind throws.
 */
package com.belravel.nba.mobile.media.blogs;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class BlogActivity_ViewBinding implements Unbinder {
  private BlogActivity target;

  private View webButtonView;

  private View shareButtonView;

  public BlogActivity_ViewBinding(BlogActivity target) {
    // With no view given, the search covers the activity's whole window, so setContentView must
    // run first.
    this(target, target.getWindow().getDecorView());
  }

  public BlogActivity_ViewBinding(final BlogActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the tree or has the wrong type, naming the
    // field in the message.
    target.mNewsDate = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'mNewsDate'", TextView.class);
    target.mNewsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'mNewsTime'", TextView.class);
    target.mNewsAuthor = Utils.findRequiredViewAsType(source, R.id.news_author, "field 'mNewsAuthor'", TextView.class);
    target.mNewsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'mNewsTitle'", TextView.class);
    target.mNewsContentHtml = Utils.findRequiredViewAsType(source, R.id.news_content_html, "field 'mNewsContentHtml'", WebView.class);
    target.mNewsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'mNewsContent'", TextView.class);
    target.mDisclaimer = Utils.findRequiredViewAsType(source, R.id.news_disclaimer, "field 'mDisclaimer'", TextView.class);
    target.mNewsImage = Utils.findRequiredViewAsType(source, R.id.news_image, "field 'mNewsImage'", ImageView.class);
    // These two views are kept by the binder as well as by the activity, so their listeners can be
    // removed after the activity's fields are cleared.
    view = Utils.findRequiredView(source, R.id.news_web_button, "field 'mWebButton' and method 'webButtonOnClick'");
    target.mWebButton = view;
    webButtonView = view;
    // Taps pass through DebouncingOnClickListener, which can drop a quick repeat tap, before
    // reaching the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webButtonOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_share_button, "field 'mShareButton' and method 'onClickShare'");
    target.mShareButton = view;
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  @Override
  public void unbind() {
    BlogActivity target = this.target;
    // target is null only after an earlier unbind, so this check stops the bindings from being
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewsDate = null;
    target.mNewsTime = null;
    target.mNewsAuthor = null;
    target.mNewsTitle = null;
    target.mNewsContentHtml = null;
    target.mNewsContent = null;
    target.mDisclaimer = null;
    target.mNewsImage = null;
    target.mWebButton = null;
    target.mShareButton = null;

    webButtonView.setOnClickListener(null);
    webButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
