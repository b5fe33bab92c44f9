/*
 * Shows the news article featured for one game, loading it in two stages. onCreate downloads the
 * game's box score on an IO thread and reads the featured media item id from it. loadData does
 * nothing until that id is set, after which the base loading fragment fetches the article through
 * the id and the "/Media/News/" path. onDataAvailable fills the header views, then renders the
 * story either as HTML in a WebView with injected head markup and a JavaScript bridge, or as plain
 * text in a scroll view. The WebView stays invisible until the page reports through the bridge
 * that it has loaded; the fragment then sends header, footer and screen sizes in dp to the page
 * and shows the WebView. The share actions, ad callbacks and text size buttons all read the last
 * article delivered and the bridge held in a static field.
 */
package com.belravel.nba.mobile.media.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageTransforms;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DocViewerResolver;
import com.belravel.nba.mobile.web.NewsWebInterface;
import com.belravel.nba.mobile.web.WebActivity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the scroll, page-loaded, parallax ad and advertising id callbacks, so the WebView and
 * its JavaScript bridge can call back into this fragment.
 */
public class RedesignNewsArticleFragment extends RxLoadingFragment<NewsData> implements ScrollingCallbackWebView.OnScrollChangeListener, NewsWebInterface.WebViewDidLoadCallback, Shareable, NewsWebInterface.ParallaxAdCallbacks, NewsWebInterface.AdvIdCallback {
    /**
     * Argument key under which getInstance stores the box score path; onCreate reads it back.
     */
    public static final String KEY_GAME_BOX_URL = "gameBoxUrl";
    /**
     * Set only in GetAdvertisingIdTask.onPostExecute, which then passes it to the bridge; it stays
     * null until that runs.
     */
    public static String taboolaAdvertisingId;

    /**
     * Shared by every instance and changed in steps of 2 by the text size buttons, so a chosen
     * size carries over to the next article opened. It starts at DEFAULT_ARTICLE_TEXT_SIZE and is
     * passed as is to the WebView and TextView.
     */
    public static int ARTICLE_TEXT_SIZE = RedesignNewsArticleFragment.DEFAULT_ARTICLE_TEXT_SIZE;
    /**
     * Goes right after the opening html tag of each story. It declares a font file from the app's
     * assets folder, sets black body text and sets two page script flags before the article's own
     * markup runs.
     */
    public static final String HEAD_HTML = "<head><style>@font-face {font-family: 'AppFont';  src: url("
            + "'file:///android_asset/fonts/Maven%20Pro%20Regular.otf') format('opentype');}body {font-family: 'AppFont'; color: black; }"
            + "</style></head><script type=\"text/javascript\"> var android_embed_content = true; var can_player_deeplink = true;</script>";

    public static final String DEBUG_HTML = "<script type=\"text/javascript\">var isAndroidDebug = true;</script>";

    /**
     * Static, so it outlives this fragment's view. It is replaced each time onDataAvailable
     * renders HTML, and ycWebViewDidLoad checks it for null before use.
     */
    static NewsWebInterface newsWebInterface;
    /**
     * Takes a copy of AnalyticsManager.advertisingId each time an HTML story is rendered.
     */
    private static String advertisingIdTask;
    /**
     * Starting value of the shared text size, used as the WebView default font size and as a dip
     * size for TextViews.
     */
    public static final int DEFAULT_ARTICLE_TEXT_SIZE = 16;
    /**
     * onActivityResult matches this code to tell a finished tweet apart from other results.
     */
    private static final int TWEET_COMPOSER_REQUEST_CODE = 100;

    /**
     * Scrolled in step with the WebView by onScrollChange.
     */
    @BindView(R.id.news_all_but_webview)
    View allButWebview;

    /**
     * Its pixel height is converted to dp in ycWebViewDidLoad and sent to the page as the article
     * header height.
     */
    @BindView(R.id.news_header)
    View header;

    @BindView(R.id.news_author)
    TextView mNewsAuthor;

    @BindView(R.id.news_title)
    TextView mNewsTitle;

    @BindView(R.id.news_subtitle)
    TextView mNewsSubTitle;

    @BindView(R.id.news_disclaimer)
    TextView mDisclaimer;

    /**
     * Used only for HTML stories and kept INVISIBLE after each load until the page's loaded
     * callback makes it visible.
     */
    @BindView(R.id.news_content_html)
    WebView mNewsContentHtml;

    @BindView(R.id.news_date)
    TextView mNewsDate;

    @BindView(R.id.news_time)
    TextView mNewsTime;

    @BindView(R.id.news_author_image)
    ImageView mNewsAuthorImage;

    @BindView(R.id.news_image)
    ImageView mNewsImage;

    /**
     * Opens storyUrl in WebActivity; it is always hidden in the AFL app.
     */
    @BindView(R.id.news_web_button)
    View mWebButton;

    @BindView(R.id.news_estimated_read_time)
    TextView estReadTime;

    /**
     * Last article delivered. The share actions, the web button and the image loading read it, so
     * they assume onDataAvailable has already run.
     */
    private NewsData mNewsData;
    /**
     * Featured media item id taken from the box score. The loader uses it as the article id and
     * analytics uses it as the minor string, and it stays null until the fetch succeeds.
     */
    private String mArticleId;
    private String analyticsMajor;
    /**
     * Gate for loadData; set to true only after the box score has been parsed.
     */
    private boolean isNewsArticleIdFetched;

    /**
     * Fallback view for stories that have no HTML.
     */
    @BindView(R.id.news_content)
    TextView mNewsContent;

    @BindView(R.id.news_content_scrollview)
    ScrollView mNewsContentScroll;

    /**
     * Non-null only between onCreateView and onDestroyView. onDataAvailable treats null as "no
     * views bound" and only stores the data.
     */
    private Unbinder unbinder;
    /**
     * Holds the box score fetch; it must exist before fetchMediaItemForGame adds to it.
     */
    private CompositeSubscription gameSubscription;

    @BindView(R.id.news_article_text_larger)
    View textLargerButton;

    @BindView(R.id.news_article_text_smaller)
    View textSmallerButton;

    /**
     * Relative path that is appended to the base_url string; it is null when no arguments were
     * set.
     */
    private String gameBoxUrl;


    /**
     * Delayed HTML reload started by loadNewsWebView; onDestroyView cancels it.
     */
    @Nullable
    private Subscription mLoadNewsSubscription;


    /**
     * Passing the path through arguments rather than a field lets a recreated fragment read it
     * again in onCreate.
     */
    public static RedesignNewsArticleFragment getInstance(String gameStatsBoxUrl) {
        RedesignNewsArticleFragment newsArticleFragment = new RedesignNewsArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GAME_BOX_URL,gameStatsBoxUrl);
        newsArticleFragment.setArguments(bundle);
        return newsArticleFragment;
    }

    /**
     * Order matters here: the arguments are read before the fetch uses gameBoxUrl, and the
     * CompositeSubscription is created before the fetch adds to it. Retaining the instance keeps
     * mArticleId and the loaded data across configuration changes.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            gameBoxUrl = getArguments().getString(KEY_GAME_BOX_URL);
        }
        gameSubscription = new CompositeSubscription();
        fetchMediaItemForGame(gameBoxUrl);
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        analyticsMajor = getString(R.string.analytics_res_major_news );

    }

    /**
     * Calls before the article id is known do nothing, so the loader never asks with a null id;
     * the fetch callback calls this again once the id is set.
     */
    @Override
    public void loadData() {
        if(isNewsArticleIdFetched) {
            super.loadData();
        }
    }

    /**
     * Stores the data before the unbound check, so later share and click actions still see it even
     * if the view is gone.
     */
    @Override
    protected void onDataAvailable(NewsData newsData) {
        mNewsData = newsData;
        if (unbinder == null) {
            return;
        }

        if (getActivity()!=null && getActivity().getApplicationContext() instanceof ThirdPartyAnalyticsInterface) {
            // The extras list alternates key and value, giving three pairs or six entries.
            ArrayList<String> data = new ArrayList<>(6);
                data.add("article.title");
                data.add(mNewsData.headline);
                data.add("article.author");
                data.add(mNewsData.author);
                data.add("article.id");
                data.add(mNewsData.id);

            ((ThirdPartyAnalyticsInterface)getActivity().getApplicationContext()).trackEventWithExtras("match centre:pre match:news",data);
        }

        format.formatTextView(mNewsDate, mNewsData.date, true);
        format.formatTextView(mNewsTime, mNewsData.time, true);
        format.formatTextView(mNewsAuthor, mNewsData.author, true);
        format.formatTextView(mNewsTitle, mNewsData.headline);
        // The read time goes into the view as is; the other header fields pass through format.
        estReadTime.setText(mNewsData.readTime);


       // The author image is loaded only when its URL is non-empty and the fragment is attached.
       // It is cropped to a circle and then made visible.
       if(!TextUtils.isEmpty(mNewsData.authorImageUrl) &&
               getContext() != null) {
            Picasso.get().load(mNewsData.authorImageUrl)
                    .transform(new ImageViewCircleTransformer())
                    .into(mNewsAuthorImage);

            mNewsAuthorImage.setVisibility(View.VISIBLE);
       }

        // A subtitle is shown only when it is longer than one character, so an empty or
        // one-character subtitle leaves the view as the layout set it.
        if (mNewsData.subtitles != null && mNewsData.subtitles.length() > 1) {
            mNewsSubTitle.setVisibility(View.VISIBLE);
            format.formatTextView(mNewsSubTitle, mNewsData.subtitles);
        }

        // A non-empty storyHtml selects the WebView path; otherwise the plain story text is shown.
        if (mNewsData.storyHtml != null && !"".equals(mNewsData.storyHtml)) {

            mNewsContentHtml.setVisibility(View.VISIBLE);

            /**
             * Inject proprietary CSS/JS in HTML
             */
            int htmlTagIndex = mNewsData.storyHtml.indexOf("<html>");
            // Example: for "<html><body>Hi</body></html>" the index is 0, the start is 6, and the
            // result is "<html>" + HEAD_HTML + "<body>Hi</body></html>". Without an exact
            // lowercase "<html>" the start is 0, so the whole story follows the new tag and head.
            int htmlStartIndex = htmlTagIndex >= 0 ? htmlTagIndex + "<html>".length() : 0;
            // Overwrites storyHtml in the data object, so loadNewsWebView later reloads the markup
            // that already has the head injected.
            mNewsData.storyHtml = "<html>" + HEAD_HTML + mNewsData.storyHtml.substring(htmlStartIndex);

            // WebView remote debugging is turned on only for debuggable builds, on KitKat and
            // later where the API exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getContext() != null
                    && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            // The page runs scripts and talks to the bridge, so JavaScript and DOM storage are
            // enabled; the default font size comes from the shared text size.
            mNewsContentHtml.getSettings().setJavaScriptEnabled(true);
            mNewsContentHtml.getSettings().setDefaultFontSize(ARTICLE_TEXT_SIZE);
            mNewsContentHtml.getSettings().setDomStorageEnabled(true);
            mNewsContentHtml.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Fully transparent, so the layout behind the WebView shows through.
            mNewsContentHtml.setBackgroundColor(0x00000000);

            // Every non-null URL is handled here and returns true, so the WebView itself never
            // navigates. App deep links go to the resolver, links containing ".pdf" go to a
            // document viewer link, and all other links open in WebActivity.
            mNewsContentHtml.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    DLog.v("WebViewActivity callback shouldOverride for url: " + url);

                    if (url != null) {
                        YCUrl deepLink = new YCUrl(url);

                        // A deep link is resolved only while the fragment is attached; when it is
                        // detached, the URL falls through to the later checks.
                        if (deepLink.isYCLink() && getActivity() != null) {
                            YCUrlResolver.get().resolveUrl(deepLink, getActivity());
                            return true;
                        } else if (url.contains(".pdf")) {
                            YCUrl nativeDeepLink = DocViewerResolver.linkFor(url);
                            YCUrlResolver.get().resolveUrl(nativeDeepLink, getActivity());
                            return true;
                        } else {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("Web activity extra url", url);
                            startActivity(intent);
                            return true;
                        }
                    }
                    return false;
                }
            });

            // A new bridge is made for each render, and its callbacks are set before the page
            // loads so the page's loaded signal reaches this fragment.
            newsWebInterface = new NewsWebInterface(mNewsContentHtml);
            newsWebInterface.setYcWebViewDidLoadCallback(this);
            newsWebInterface.setYcParallaxAdCallbacks(this);

            advertisingIdTask = AnalyticsManager.advertisingId;
            // The advertising id may still be null at this point; ycSetAdvertisingId sends it
            // again later only when the global value is non-null.
            newsWebInterface.ycSetAdvertisingId(AnalyticsManager.advertisingId);
            newsWebInterface.setAdvIdCallback(this, AnalyticsManager.advertisingId);

            // Page scripts reach the bridge under the name "YinzNativeApplication"; it is added
            // before the load call so the page being loaded can see it.
            mNewsContentHtml.addJavascriptInterface(newsWebInterface, "YinzNativeApplication");

            mNewsContentHtml.setVerticalScrollbarOverlay(true);
            mNewsContentHtml.overlayVerticalScrollbar();

            // The base URL lets relative links and assets in the story resolve against the
            // article's site.
            mNewsContentHtml.loadDataWithBaseURL(mNewsData.baseUrl, mNewsData.storyHtml, "text/html", "utf-8", null);

            // Stays hidden until ycWebViewDidLoad shows it, so the page is not seen before its
            // sizes have been sent.
            mNewsContentHtml.setVisibility(View.INVISIBLE);

        } else {
            // Plain text path: both the text view and its scroll container are made visible.
            mNewsContent.setVisibility(View.VISIBLE);
            mNewsContentScroll.setVisibility(View.VISIBLE);
            format.formatTextView(mNewsContent, mNewsData.story, true).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
            mNewsContent.setText(mNewsData.story);
            format.formatTextView(mNewsContent, mNewsData.story, true).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        boolean startedByYinzActivity = (getActivity() instanceof YinzActivity);

        // The disclaimer is formatted and sized only when it is non-empty.
        if (mNewsData.disclaimer != null && !"".equals(mNewsData.disclaimer)) {
            format.formatTextView(mDisclaimer, mNewsData.disclaimer, true).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
        }

        // In portrait, with a non-empty image URL, this also reloads the WebView once the image
        // has finished.
        formatImage();

        // The AFL app always hides the web button; other apps set its visibility from the article
        // data.
        if (Config.isAFLApp()) {
            mWebButton.setVisibility(View.GONE);
        } else {
            mWebButton.setVisibility(mNewsData.storyUrl.length() > 0 ? View.VISIBLE : View.GONE);
            mWebButton.setVisibility(TextUtils.isEmpty(mNewsData.headline) ? View.GONE : View.VISIBLE);
        }


        // Records one article view for loyalty, keyed by headline and article id.
        LoyaltyManager.reportAction(getActivity(), new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.VIEW_ARTICLE, mNewsData.headline, mNewsData.id));
    }

    /**
     * Observable.just captures mArticleId at the time of the call, so the id must already be set,
     * which the loadData gate makes sure of.
     */
    @Override
    protected Observable<String> getLoadingIdObservable() {
        return Observable.just(mArticleId);
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.just("/Media/News/");
    }

    /**
     * Tells the base loader which type to parse the response into.
     */
    @Override
    protected Class<NewsData> getClazz() {
        return NewsData.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.redesign_news_list_fragment, container, false);
        // The unbinder is kept so that onDestroyView can release the bound views and
        // onDataAvailable can detect when none are bound.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Cancels the delayed reload so it cannot touch the WebView after unbinding, then clears
     * unbinder so that data arriving late is only stored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLoadNewsSubscription != null && !mLoadNewsSubscription.isUnsubscribed()) {
            mLoadNewsSubscription.unsubscribe();
            mLoadNewsSubscription = null;
        }
        unbinder.unbind();
        unbinder = null;

        if(gameSubscription != null && gameSubscription.isUnsubscribed()) {
            gameSubscription.unsubscribe();
        }
    }

    /**
     * Sends the headline as the title and storyUrl as the page, with the web news analytics major
     * and the article id as the minor.
     */
    @OnClick(R.id.news_web_button)
    void webButtonOnClick() {
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("Web activity extra title", mNewsData.headline).putExtra("Web activity extra url", mNewsData.storyUrl)
                .putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_web_news))
                .putExtra("Web activity extra analytics minor res", mNewsData.id);
        startActivity(intent);
    }

    @OnClick(R.id.news_ab_share_button)
    void onClickShare() {
        systemShare();
    }

    /**
     * Waits 500 ms, then on the main thread reloads the injected HTML and hides the WebView again
     * until the page's loaded callback shows it. It reads the mNewsData field rather than the
     * emitted value, and the null check skips the reload when the views are no longer bound.
     */
    private void loadNewsWebView() {
        mLoadNewsSubscription = Observable.just(mNewsData)
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NewsData>() {
                    @Override
                    public void call(NewsData newsData) {
                        if (mNewsContentHtml != null) {
                            mNewsContentHtml.loadDataWithBaseURL(mNewsData.baseUrl, mNewsData.storyHtml, "text/html", "utf-8", null);
                            mNewsContentHtml.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Posting to the image view queues the work on that view's message queue instead of running it
     * inline; the detached check inside makes sure getResources is not called without an activity.
     */
    private void formatImage() {
        if (!TextUtils.isEmpty(mNewsData.imageUrl)) {
            mNewsImage.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        // Fragment detached
                        return;
                    }

                    final int orientation = getResources().getConfiguration().orientation;
                    // Landscape applies full width plus a top crop and does not reload the
                    // WebView. Portrait applies full width only and reloads it on both success and
                    // error.
                    if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Picasso.get().load(mNewsData.imageUrl)
                                .transform(ImageTransforms.fullWidth(mNewsImage))
                                .transform(ImageTransforms.topCrop(mNewsImage))
                                .into(mNewsImage);
                    } else {
                        Picasso.get().load(mNewsData.imageUrl)
                                .transform(ImageTransforms.fullWidth(mNewsImage))
                                .into(mNewsImage, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        loadNewsWebView();
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        loadNewsWebView();
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * A single successful tweet records one analytics event and two loyalty actions, TWEET and
     * SHARE_CONTENT; a cancelled compose records nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TWEET_COMPOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), getResources().getString(R.string.analytics_event_minor_tweet_submit));
            LoyaltyManager.reportAction(getActivity(),
                    new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
            LoyaltyManager.reportAction(getActivity(),
                    new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
        }
    }

    @Override
    public void onScrollChange(WebView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Mirrors the WebView's scroll change: for example, moving from y 100 to y 140 scrolls
        // allButWebview down by 40.
        allButWebview.scrollBy(scrollX - oldScrollX, scrollY - oldScrollY);
    }

    /**
     * Called by the bridge once the page has loaded. The header height is sent right away, the
     * footer height is sent whenever the navigation reports it, and the view work is posted to the
     * UI thread, since JavaScript interface calls do not arrive on it.
     */
    @Override
    public void ycWebViewDidLoad() {
        if(newsWebInterface != null && getActivity() != null) {

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            newsWebInterface.ycSetArticleHeaderHeight(pxToDp(header.getHeight()));

            // The listener is set through a static method and replaces any earlier one; each
            // reported height is converted to dp before it goes to the page.
            NewsNavigationFragment.setNewsNavigationHeightListener(new NewsNavigationFragment.NewsNavigationHeightListener() {
                @Override
                public void onNavigationHeightReceived(int height) {
                    if(newsWebInterface != null) {
                        newsWebInterface.ycSetArticleFooterHeight(pxToDp(height));
                    }
                }
            });

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The form factor string is "tablet" or "mobile", depending on
                    // Config.isTabletApp.
                    newsWebInterface.ycSetWindowOsandFF("Android", Config.isTabletApp ? "tablet" : "mobile");
                    newsWebInterface.ycSetAppId(AdService.PARAM_VALUE_APP_ID);
                    mNewsContentHtml.setVisibility(View.VISIBLE);
                    DLog.v("METRICS", "width = "+mNewsContentHtml.getWidth() + " and " +
                            "height = "+ mNewsContentHtml.getHeight());
                    DLog.v("METRICS", "Header height= = "+ header.getHeight());

                    // Sent after the WebView is made visible, converted from pixels to dp.
                    newsWebInterface.ycSetScreenDimensions(pxToDp(mNewsContentHtml.getWidth()), pxToDp(mNewsContentHtml.getHeight()));
                }
            });
        }
    }

    /**
     * Divides by densityDpi / 160: at 480 dpi the scale is 3, so 300 px becomes 100 dp. A detached
     * fragment returns px unchanged.
     */
    public float pxToDp(int px) {
        if(getContext() != null) {
            return px / (getContext().getResources().getDisplayMetrics().densityDpi / 160f);
        }
        return px;
    }

    /**
     * Looks up the platform dimen "status_bar_height" by name and returns 0 when that resource id
     * is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        DLog.v("METRICS", "Status bar height = "+result);
        return result;
    }

    /**
     * Raises the shared size by 2, for example from 16 to 18, with no upper limit, and applies it
     * to the WebView default font size.
     */
    @OnClick(R.id.news_article_text_larger)
    void makeTextLarger() {
        ARTICLE_TEXT_SIZE = ARTICLE_TEXT_SIZE + 2;

        mNewsContentHtml.getSettings().setDefaultFontSize(ARTICLE_TEXT_SIZE);
    }

    /**
     * Lowers the shared size by 2, for example from 16 to 14; this code sets no lower limit.
     */
    @OnClick(R.id.news_article_text_smaller)
    void makeTextSmaller() {
        ARTICLE_TEXT_SIZE = ARTICLE_TEXT_SIZE - 2;

        mNewsContentHtml.getSettings().setDefaultFontSize(ARTICLE_TEXT_SIZE);
    }

    /**
     * Analytics is recorded only when the host is a YinzActivity, using that activity's major and
     * minor strings. The dialog is shown only when the SDK reports that it can show link content.
     */
    @Override
    public void shareOnFacebook()
    {
        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof YinzActivity)
        {
            //Analytics: register Facebook share submit minor event
            YinzActivity yinzActivity = (YinzActivity)activity;
            String eventMinor = getResources().getString(R.string.analytics_event_minor_facebook_submit);
            AnalyticsManager.registerEvent(yinzActivity.getAnalyticsMajorForResolver(), yinzActivity.getAnalyticsMinorForResolver(), eventMinor);
        }

        //prepare the share dialog
        if(ShareDialog.canShow(ShareLinkContent.class))
        {
            // The link uses the headline as its title, imageUrl as its image and social.url as its
            // target.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(mNewsData.headline)
                    .setImageUrl(Uri.parse(mNewsData.imageUrl))
                    .setContentUrl(Uri.parse(mNewsData.social.url))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    /**
     * The tweet text comes from social.twitter. The result comes back through
     * TWEET_COMPOSER_REQUEST_CODE to onActivityResult.
     */
    @Override
    public void shareOnTwitter()
    {
        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof YinzActivity)
        {
            //Analytics: register tweet submit minor event
            YinzActivity yinzActivity = (YinzActivity)activity;
            String eventMinor = getResources().getString(R.string.analytics_event_minor_tweet_submit);
            AnalyticsManager.registerEvent(yinzActivity.getAnalyticsMajorForResolver(), yinzActivity.getAnalyticsMinorForResolver(), eventMinor);
        }

        TweetComposer.Builder builder = new TweetComposer.Builder(getActivity())
                .text(mNewsData.social.twitter);

        // A malformed social.url is ignored, so the tweet is still composed with its text only.
        try {
            URL url = new URL(mNewsData.social.url);
            builder.url(url);
        } catch (MalformedURLException e) {}

        Intent tweetComposerIntent = builder.createIntent();
        startActivityForResult(tweetComposerIntent, TWEET_COMPOSER_REQUEST_CODE);
    }

    @Override
    public void shareInEmail()
    {
        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof YinzActivity)
        {
            //Analytics: register email share minor event
            YinzActivity yinzActivity = (YinzActivity)activity;
            String eventMinor = getResources().getString(R.string.analytics_event_minor_email_share);
            AnalyticsManager.registerEvent(yinzActivity.getAnalyticsMajorForResolver(), yinzActivity.getAnalyticsMinorForResolver(), eventMinor);
        }

        // The body is social.text, a space and social.url; the subject comes from a string
        // resource, and the user picks the app from a chooser.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.news_email_share_subject));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mNewsData.social.text + " " + mNewsData.social.url);
        startActivity(Intent.createChooser(emailIntent, "Send email via"));
    }

    @Override
    public void shareInTextMessage()
    {

        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof YinzActivity)
        {
            //Analytics: register SMS share minor event
            YinzActivity yinzActivity = (YinzActivity)activity;
            String eventMinor = getResources().getString(R.string.analytics_event_minor_sms_share);
            AnalyticsManager.registerEvent(yinzActivity.getAnalyticsMajorForResolver(), yinzActivity.getAnalyticsMinorForResolver(), eventMinor);
        }

        // Android M and later use SENDTO with an "sms:" URI; earlier versions use VIEW with the
        // mms-sms type. Both put the same text and URL in the body.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent sms = new Intent(Intent.ACTION_SENDTO);
            sms.setData(Uri.parse("sms:"));
            sms.putExtra("sms_body", mNewsData.social.text + " " + mNewsData.social.url);
            startActivity(sms);
        } else {
            Intent sms = new Intent(Intent.ACTION_VIEW);
            sms.putExtra("address", "");
            sms.putExtra("sms_body", mNewsData.social.text + " " + mNewsData.social.url);
            sms.setType("vnd.android-dir/mms-sms");
            startActivity(sms);
        }
    }

    @Override
    public void systemShare() {

        // The text and URL are separated by a newline; the chooser is given a null title.
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, mNewsData.social.text + "\n" + mNewsData.social.url);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, null));
    }

    @Override
    public String getAnalyticsMajorString() {
        return analyticsMajor;
    }

    @Override
    public String getAnalyticsMinorString() {return mArticleId;
    }

    @Override
    public void ycAdImpression(String id) {
        // Records the impression with the news analytics major, the article id as minor and the
        // ad's id.
        AnalyticsManager.registerParallaxAdImpression(analyticsMajor, mArticleId, id, null);
    }

    @Override
    public void ycAdClick(String id) {
        AnalyticsManager.registerParallaxAdClick(analyticsMajor, mArticleId, id, null);
    }

    /**
     * Ignores its argument and sends the global AnalyticsManager id to the bridge, and only when
     * that id is non-null.
     */
    @Override
    public void ycSetAdvertisingId(String advertisingId) {
        if(AnalyticsManager.advertisingId != null) {
            newsWebInterface.ycSetAdvertisingId(AnalyticsManager.advertisingId);
        }
    }

    /**
     * Shows the spinner, then runs the request on an IO thread against base_url followed directly
     * by boxScoreUrl, with no separator added. On the main thread, a parsed node provides the
     * featured media item id, sets the gate and calls loadData. Errors are only logged.
     */
    public void fetchMediaItemForGame(String boxScoreUrl) {
        showSpinner();
        gameSubscription
                .add(Single.fromCallable(() -> {
                    OkHttpClient okHttpClient = OkConnectionFactory.getCachedClient();
                    String gameBoxScoreUrl = getString(R.string.base_url) + boxScoreUrl;
                    Response response = okHttpClient.newCall(new Request.Builder()
                            .url(gameBoxScoreUrl)
                            .build()).execute();
                    // A response that is not successful returns null, which the subscriber
                    // ignores, so no article is requested.
                    if (response.isSuccessful()) {
                        return NodeFactory.nodeFromBytes(response.body().bytes());
                    }
                    return null;
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(n -> {
                            if (n != null) {
                                BoxScoreData data = new BoxScoreData(n);
                                mArticleId = data.featuredMediaItem.id;
                                isNewsArticleIdFetched = true;
                                loadData();
                            }
                        }, e -> {
                            DLog.e("Error fetching News article for game: " + boxScoreUrl, e);
                            e.printStackTrace();
                        }));
    }

    @Override
    public boolean shouldAutoUpdate() {
        return true;
    }

    /**
     * A static nested class, so the task holds no reference to the fragment. It asks Google Play
     * services for the advertising id in the background, and any of the caught failures logs and
     * returns null.
     */
    private static class GetAdvertisingIdTask extends AsyncTask<Context, Void, String> {

        Context context;

        @Override
        protected String doInBackground(Context... params) {
            DLog.v("Taboola", "in GetAdvertisingIdTask doInBackground");
            String deviceId = null;
            try {
                context = params[0];
                deviceId =  AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (GooglePlayServicesRepairableException e) {
                DLog.v("Taboola", "GooglePlayServicesRepairableException");
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                DLog.v("Taboola", "GooglePlayServicesNotAvailableException");
                e.printStackTrace();
            } catch (IOException e) {
                DLog.v("Taboola", "IOException");
                e.printStackTrace();
            } catch (IllegalStateException e) {
                DLog.v("Taboola", "IllegalStateException");
                e.printStackTrace();
            }

            DLog.v("Analytics", "doInBackround returning "+ deviceId);
            return deviceId;
        }

        @Override
        protected void onPostExecute(String advertisingId) {
            // Runs on the main thread and stores and sends the id even when it is null.
            taboolaAdvertisingId = advertisingId;
            DLog.v("Analytics", "GetAdvertisingId setting advertisingId to "+taboolaAdvertisingId);
            newsWebInterface.ycSetAdvertisingId(taboolaAdvertisingId);
        }
    }
}
