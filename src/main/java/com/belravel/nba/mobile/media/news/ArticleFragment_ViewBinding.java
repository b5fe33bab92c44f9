/*
 * Binds an article screen's views onto an ArticleFragment's fields and routes button taps to its
 * methods, then undoes both in unbind. The constructor looks each view up by id under source,
 * failing at once if a required view is missing or has the wrong type. The views that get click
 * listeners are also kept in this object's own fields, so unbind can detach those listeners even
 * for views the fragment never stores. The binding owns its target until unbind runs, and unbind
 * may run only once.
 */
package com.belravel.nba.mobile.media.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class ArticleFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; set to null by unbind, and that null is how a second
     * unbind is detected.
     */
    private ArticleFragment target;

    /**
     * Each view7f… field holds one clicked view only so unbind can remove its listener; the share
     * buttons are held nowhere else.
     */
    private View view7f0b0b73;

    private View view7f0b0b61;

    private View view7f0b0b60;

    private View view7f0b0b6f;

    private View view7f0b1838;

    public ArticleFragment_ViewBinding(final ArticleFragment target, View source) {
        this.target = target;

        View view;
        // The typed lookup checks both that the id exists under source and that the view is of the
        // given class; the quoted text names the field in the error raised on failure.
        target.mNewsDate = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'mNewsDate'", TextView.class);
        target.mNewsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'mNewsTime'", TextView.class);
        target.mNewsAuthor = Utils.findRequiredViewAsType(source, R.id.news_author, "field 'mNewsAuthor'", TextView.class);
        target.mNewsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'mNewsTitle'", TextView.class);
        target.mNewsSubTitle = Utils.findRequiredViewAsType(source, R.id.news_subtitle, "field 'mNewsSubTitle'", TextView.class);
        target.mNewsContentHtml = Utils.findRequiredViewAsType(source, R.id.news_content_html, "field 'mNewsContentHtml'", ScrollingCallbackWebView.class);
        target.mNewsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'mNewsContent'", TextView.class);
        target.mNewsContentScroll = Utils.findRequiredViewAsType(source, R.id.news_content_scrollview, "field 'mNewsContentScroll'", ScrollView.class);
        target.mDisclaimer = Utils.findRequiredViewAsType(source, R.id.news_disclaimer, "field 'mDisclaimer'", TextView.class);
        target.mNewsImage = Utils.findRequiredViewAsType(source, R.id.news_image, "field 'mNewsImage'", ImageView.class);
        // One lookup serves two purposes: the view is stored on the fragment and also given a
        // click listener, so the same reference goes to both fields.
        view = Utils.findRequiredView(source, R.id.news_web_button, "field 'mWebButton' and method 'webButtonOnClick'");
        target.mWebButton = view;
        view7f0b0b73 = view;
        // The debouncing listener drops repeated taps in quick succession, so one burst of taps
        // calls the handler once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.webButtonOnClick();
            }
        });
        // Bound as a plain View with no type check, so any view class in the layout is accepted.
        target.allButWebview = Utils.findRequiredView(source, R.id.news_all_but_webview, "field 'allButWebview'");
        view = Utils.findRequiredView(source, R.id.news_article_text_smaller, "field 'textSmallerButton' and method 'makeTextSmaller'");
        target.textSmallerButton = view;
        view7f0b0b61 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.makeTextSmaller();
            }
        });
        view = Utils.findRequiredView(source, R.id.news_article_text_larger, "field 'textLargerButton' and method 'makeTextLarger'");
        target.textLargerButton = view;
        view7f0b0b60 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.makeTextLarger();
            }
        });
        target.header = Utils.findRequiredView(source, R.id.news_header, "field 'header'");
        target.nextStoryHeading = Utils.findRequiredViewAsType(source, R.id.next_story_heading, "field 'nextStoryHeading'", TextView.class);
        target.prevStoryHeading = Utils.findRequiredViewAsType(source, R.id.prev_story_heading, "field 'prevStoryHeading'", TextView.class);
        target.prevStoryDate = Utils.findRequiredViewAsType(source, R.id.prev_story_date, "field 'prevStoryDate'", TextView.class);
        target.nextStoryDate = Utils.findRequiredViewAsType(source, R.id.next_story_date, "field 'nextStoryDate'", TextView.class);
        target.prevLayout = Utils.findRequiredViewAsType(source, R.id.prev_layout, "field 'prevLayout'", LinearLayout.class);
        target.nextLayout = Utils.findRequiredViewAsType(source, R.id.next_layout, "field 'nextLayout'", LinearLayout.class);
        target.prevnextLayout = Utils.findRequiredViewAsType(source, R.id.prevnextlayout, "field 'prevnextLayout'", LinearLayout.class);
        // Only a listener is bound here; the fragment has no field for this button, so this
        // binding's field is its only holder.
        view = Utils.findRequiredView(source, R.id.news_share_button, "method 'onClickShare'");
        view7f0b0b6f = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShare();
            }
        });
        // A second button routes to the same onClickShare handler, so both share buttons behave
        // the same.
        view = Utils.findRequiredView(source, R.id.social_share_button_main, "method 'onClickShare'");
        view7f0b1838 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShare();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before clearing, so the fields below can still be nulled after
        // this.target is set to null.
        ArticleFragment target = this.target;
        // A second call to unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference leaves the fragment holding no views once its layout is
        // torn down.
        target.mNewsDate = null;
        target.mNewsTime = null;
        target.mNewsAuthor = null;
        target.mNewsTitle = null;
        target.mNewsSubTitle = null;
        target.mNewsContentHtml = null;
        target.mNewsContent = null;
        target.mNewsContentScroll = null;
        target.mDisclaimer = null;
        target.mNewsImage = null;
        target.mWebButton = null;
        target.allButWebview = null;
        target.textSmallerButton = null;
        target.textLargerButton = null;
        target.header = null;
        target.nextStoryHeading = null;
        target.prevStoryHeading = null;
        target.prevStoryDate = null;
        target.nextStoryDate = null;
        target.prevLayout = null;
        target.nextLayout = null;
        target.prevnextLayout = null;

        // Listeners are removed before the references are dropped; the anonymous listeners capture
        // the target, so leaving them attached would keep the fragment reachable from the views.
        view7f0b0b73.setOnClickListener(null);
        view7f0b0b73 = null;
        view7f0b0b61.setOnClickListener(null);
        view7f0b0b61 = null;
        view7f0b0b60.setOnClickListener(null);
        view7f0b0b60 = null;
        view7f0b0b6f.setOnClickListener(null);
        view7f0b0b6f = null;
        view7f0b1838.setOnClickListener(null);
        view7f0b1838 = null;
    }
}
