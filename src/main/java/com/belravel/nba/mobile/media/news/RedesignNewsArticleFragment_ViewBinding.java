/*
 * Connects RedesignNewsArticleFragment's article views and buttons. The constructor stores each
 * view on the fragment's fields and attaches click listeners that call the fragment's handlers,
 * and unbind reverses both. The five clickable views are also kept in private fields because the
 * two share buttons have no field on the fragment, yet unbind must still remove their listeners.
 * Construction and unbind pair up once, and a second unbind throws.
 */
package com.belravel.nba.mobile.media.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

/**
 * Binds every article view and the five clickable controls; all lookups are required, so a layout
 * missing any id throws on bind.
 */
public class RedesignNewsArticleFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled on unbind; a null value is how a repeated unbind is
   * detected.
   */
  private RedesignNewsArticleFragment target;

  private View view2131430255;

  private View view2131430241;

  private View view2131430240;

  private View view2131430259;

  private View view2131433681;

  public RedesignNewsArticleFragment_ViewBinding(final RedesignNewsArticleFragment target,
      View source) {
    this.target = target;

    View view;
    // Views without click handling are only assigned; the type class makes the lookup throw if an
    // id names a view of another type, such as a non-WebView at news_content_html.
    target.mNewsDate = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'mNewsDate'", TextView.class);
    target.mNewsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'mNewsTime'", TextView.class);
    target.mNewsAuthor = Utils.findRequiredViewAsType(source, R.id.news_author, "field 'mNewsAuthor'", TextView.class);
    target.mNewsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'mNewsTitle'", TextView.class);
    target.mNewsAuthorImage = Utils.findRequiredViewAsType(source, R.id.news_author_image, "field 'mNewsAuthorImage'", ImageView.class);
    target.mNewsSubTitle = Utils.findRequiredViewAsType(source, R.id.news_subtitle, "field 'mNewsSubTitle'", TextView.class);
    target.mNewsContentHtml = Utils.findRequiredViewAsType(source, R.id.news_content_html, "field 'mNewsContentHtml'", WebView.class);
    target.mNewsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'mNewsContent'", TextView.class);
    target.mNewsContentScroll = Utils.findRequiredViewAsType(source, R.id.news_content_scrollview, "field 'mNewsContentScroll'", ScrollView.class);
    target.mDisclaimer = Utils.findRequiredViewAsType(source, R.id.news_disclaimer, "field 'mDisclaimer'", TextView.class);
    target.estReadTime = Utils.findRequiredViewAsType(source, R.id.news_estimated_read_time, "field 'estReadTime'", TextView.class);
    target.mNewsImage = Utils.findRequiredViewAsType(source, R.id.news_image, "field 'mNewsImage'", ImageView.class);
    // The description names both the field and the handler, so a missing id produces a message
    // that points at both.
    view = Utils.findRequiredView(source, R.id.news_web_button, "field 'mWebButton' and method 'webButtonOnClick'");
    target.mWebButton = view;
    view2131430259 = view;
    // Listeners are debounced, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webButtonOnClick();
      }
    });
    target.allButWebview = Utils.findRequiredView(source, R.id.news_all_but_webview, "field 'allButWebview'");
    view = Utils.findRequiredView(source, R.id.news_article_text_smaller, "field 'textSmallerButton' and method 'makeTextSmaller'");
    target.textSmallerButton = view;
    view2131430241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeTextSmaller();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_article_text_larger, "field 'textLargerButton' and method 'makeTextLarger'");
    target.textLargerButton = view;
    view2131430240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeTextLarger();
      }
    });
    target.header = Utils.findRequiredView(source, R.id.news_header, "field 'header'");
    // Both share controls call the same onClickShare, so the fragment cannot tell which one was
    // tapped; neither view is stored on the fragment.
    view = Utils.findRequiredView(source, R.id.news_share_button, "method 'onClickShare'");
    view2131430255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_ab_share_button, "method 'onClickShare'");
    view2131433681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  @Override
  public void unbind() {
    RedesignNewsArticleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second call fails at the check above rather than
    // nulling fields again.
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be released while the
    // fragment itself lives on.
    target.mNewsDate = null;
    target.mNewsTime = null;
    target.mNewsAuthor = null;
    target.mNewsTitle = null;
    target.mNewsAuthorImage = null;
    target.mNewsSubTitle = null;
    target.mNewsContentHtml = null;
    target.mNewsContent = null;
    target.mNewsContentScroll = null;
    target.mDisclaimer = null;
    target.estReadTime = null;
    target.mNewsImage = null;
    target.mWebButton = null;
    target.allButWebview = null;
    target.textSmallerButton = null;
    target.textLargerButton = null;
    target.header = null;

    // Each view drops its anonymous listener, which references the fragment; no null checks are
    // needed because every lookup was required.
    view2131430259.setOnClickListener(null);
    view2131430259 = null;
    view2131430241.setOnClickListener(null);
    view2131430241 = null;
    view2131430240.setOnClickListener(null);
    view2131430240 = null;
    view2131430255.setOnClickListener(null);
    view2131430255 = null;
    view2131433681.setOnClickListener(null);
    view2131433681 = null;
  }
}
