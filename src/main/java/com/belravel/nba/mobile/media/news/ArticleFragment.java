/*
 * Displays one news article held in a NewsData model, filling header text views, a lead image,
 * previous/next story links and a body that is either plain text or HTML in a WebView.
 * populateData does most of the work: onCreateView calls it once ButterKnife has bound the views,
 * and for HTML it wires the WebView to a NewsWebInterface bridge that calls back here when the
 * page has loaded, when parallax ads are shown or clicked, and for the advertising id. WebView
 * scrolling is mirrored onto the rest of the layout through onScrollChange. The article text size
 * and the bridge are static, so every instance shares them. The share methods log an analytics
 * event where possible and then hand headline and social text to Facebook, Twitter, email, SMS or
 * the system chooser.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.squareup.picasso.RequestCreator;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageTransforms;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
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

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Fragment showing a single news article. Use the
 * {@link ArticleFragment#getInstance()} factory method to create an instance of this
 * fragment.
 */
public class ArticleFragment extends YinzSupportFragment implements ScrollingCallbackWebView.OnScrollChangeListener, NewsWebInterface.WebViewDidLoadCallback, Shareable, NewsWebInterface.ParallaxAdCallbacks, NewsWebInterface.AdvIdCallback
{
    public static final String DEBUG_HTML = "<script type=\"text/javascript\">var isAndroidDebug = true;</script>";
    /**
     * Inserted right after the article's opening html tag in populateData. It declares a font face
     * from the app's bundled assets for the body, and sets page-level script flags the article's
     * JavaScript can read.
     */
    public static final String HEAD_HTML = "<head><style>@font-face {font-family: 'AppFont';  src: url('file:///android_asset/fonts/Maven%20Pro%20Regular.otf') format('opentype');}body {font-family: 'AppFont'; color: black; }</style></head><script type=\"text/javascript\"> var android_embed_content = true; var can_player_deeplink = true;</script>";

    /**
     * Size in dip for the plain-text body path.
     */
    public static final int DEFAULT_ARTICLE_TEXT_SIZE = 16;

    /**
     * Shared by all article fragments, so a size picked in one article carries to the next within
     * the process. Starts at -1; the shown code changes it only in steps of 2, in makeTextLarger
     * and makeTextSmaller.
     */
    public static int ARTICLE_TEXT_SIZE = -1;

    /**
     * Passed to startActivityForResult in shareOnTwitter and matched in onActivityResult to credit
     * a finished tweet.
     */
    private static final int TWEET_COMPOSER_REQUEST_CODE = 100;

    /**
     * Comes from the "data" argument in onCreate or from a later populateData call; nearly every
     * method here reads it.
     */
    private NewsData mNewsData;

    @BindView(R.id.news_date) TextView mNewsDate;
    @BindView(R.id.news_time) TextView mNewsTime;
    @BindView(R.id.news_author) TextView mNewsAuthor;
    @BindView(R.id.news_title) TextView mNewsTitle;
    @BindView(R.id.news_subtitle) TextView mNewsSubTitle;
    @BindView(R.id.news_image) ImageView mNewsImage;
    @BindView(R.id.news_content) TextView mNewsContent;
    @BindView(R.id.news_content_html) ScrollingCallbackWebView mNewsContentHtml;
    @BindView(R.id.news_disclaimer) TextView mDisclaimer;
    @BindView(R.id.news_web_button) View mWebButton;
    @BindView(R.id.news_content_scrollview) ScrollView mNewsContentScroll;

    @BindView(R.id.prevnextlayout) LinearLayout prevnextLayout;
    @BindView(R.id.prev_layout) LinearLayout prevLayout;
    @BindView(R.id.prev_story_date) TextView prevStoryDate;
    @BindView(R.id.prev_story_heading) TextView prevStoryHeading;
    @BindView(R.id.next_layout) LinearLayout nextLayout;
    @BindView(R.id.next_story_date) TextView nextStoryDate;
    @BindView(R.id.next_story_heading) TextView nextStoryHeading;

    @BindView(R.id.news_article_text_larger) View textLargerButton;
    @BindView(R.id.news_article_text_smaller) View textSmallerButton;

    @BindView(R.id.news_all_but_webview) View allButWebview;

    @BindView(R.id.news_header) View header;

    /**
     * Non-null only between binding in onCreateView and onDestroyView. populateData treats null as
     * "views not bound".
     */
    private Unbinder unbinder;

    /**
     * Static so the static GetAdvertisingIdTask can reach it. Replaced each time populateData sets
     * up an HTML article, so it points at the bridge of the most recently set-up WebView.
     */
    static NewsWebInterface newsWebInterface;
    /**
     * Written by GetAdvertisingIdTask.onPostExecute, with null when the lookup failed.
     */
    public static String taboolaAdvertisingId;

    /**
     * Read from the host activity's intent and used as the minor value for parallax ad analytics.
     */
    private String mArticleId;

    private String analyticsMajor;

    private MediaActivity mediaActivity;

    /**
     * Pending delayed reload started by loadNewsWebView. It is held so onDestroyView can cancel
     * it.
     */
    private Subscription mLoadNewsSubscription;

    /**
     * Copy of AnalyticsManager.advertisingId taken at the last HTML setup.
     */
    private static String advertisingIdTask;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ArticleFragment.
     */
    public static ArticleFragment getInstance() {
        // No arguments are set, so onCreate leaves mNewsData null until a caller passes data to
        // populateData.
        ArticleFragment fragment = new ArticleFragment();
        return fragment;
    }

    public ArticleFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them onCreateView skips populating and the views stay as
        // laid out.
        if (getArguments() != null) {
            mNewsData = (NewsData) getArguments().getSerializable("data");
        }
        // Needs an attached activity whose intent may carry this extra. The key matches the one
        // the prev/next handlers put on NewsActivity intents.
        mArticleId = getActivity().getIntent().getStringExtra("news activity extra article id");

        // The instance is retained across configuration changes, so mNewsData survives rotation
        // while the views are inflated and populated again in onCreateView.
        setRetainInstance(true);
        analyticsMajor = getString(R.string.analytics_res_major_news);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.news_article_fragment, container, false);
        // Binding must happen before populateData, which returns early while unbinder is null.
        unbinder = ButterKnife.bind(this, view);

        if(mNewsData != null)
        {
            populateData(mNewsData);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancel the pending reload so its callback cannot touch a WebView whose views were
        // unbound.
        if (mLoadNewsSubscription != null && !mLoadNewsSubscription.isUnsubscribed())
        {
            mLoadNewsSubscription.unsubscribe();
            mLoadNewsSubscription = null;
        }

        unbinder.unbind();
        // With unbinder null, a populateData call before the next onCreateView only stores the
        // data.
        unbinder = null;
    }

    @OnClick(R.id.news_web_button)
    void webButtonOnClick(){
        // Opens the story URL in the in-app web activity, with the analytics major from resources
        // and the article id as minor.
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("Web activity extra title", mNewsData.headline);
        intent.putExtra("Web activity extra url", mNewsData.storyUrl);
        intent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_web_news));
        intent.putExtra("Web activity extra analytics minor res", mNewsData.id);
        startActivity(intent);
    }

    @OnClick(R.id.social_share_button_main)
    void onClickShare()
    {
        systemShare();
    }

    /**
     * Stores the article and, only when views are bound, fills them in this order: analytics
     * event, header texts, prev/next links, body, disclaimer, image, web button, loyalty report.
     * It runs from onCreateView and may be called again by subclasses or the package to switch
     * articles.
     */
    protected void populateData(NewsData news)
    {
        mNewsData = news;

        if(unbinder == null)
        {
            // views are not bound
            return;
        }

        // The event goes out only when the Application implements ThirdPartyAnalyticsInterface.
        // The list alternates key and value: "article.title", headline, "article.author", author,
        // "article.id", id.
        if(getActivity() != null && getActivity().getApplicationContext() instanceof ThirdPartyAnalyticsInterface)
        {
            ArrayList<String> dataPoints = new ArrayList<>(6);
            dataPoints.add("article.title");
            dataPoints.add(mNewsData.headline);
            dataPoints.add("article.author");
            dataPoints.add(mNewsData.author);
            dataPoints.add("article.id");
            dataPoints.add(mNewsData.id);

            ((ThirdPartyAnalyticsInterface)getActivity().getApplicationContext()).trackEventWithExtras("match centre:pre match:news", dataPoints);
        }


        format.formatTextView(mNewsDate, mNewsData.date, true);
        format.formatTextView(mNewsTime, mNewsData.time, true);
        format.formatTextView(mNewsAuthor, mNewsData.author, true);
        format.formatTextView(mNewsTitle, mNewsData.headline);


        // A subtitle needs more than one character to be shown: "A" stays hidden, "AB" becomes
        // visible.
        if (mNewsData.subtitles != null && !mNewsData.subtitles.isEmpty() && (mNewsData.subtitles.length() > 1)) {
            mNewsSubTitle.setVisibility(View.VISIBLE);
            format.formatTextView(mNewsSubTitle, mNewsData.subtitles);
        }

        if ((mNewsData.prevMedia == null) && (mNewsData.prevMedia == null))
        {
            prevnextLayout.setVisibility(View.INVISIBLE);
        }

        if (mNewsData.prevMedia != null)
        {
            prevnextLayout.setVisibility(View.VISIBLE);
            prevStoryHeading.setText(mNewsData.prevMedia.getHeadline());
            prevStoryDate.setText(mNewsData.prevMedia.date_string);

            // Each link opens NewsActivity with the neighbour's id under the extra key onCreate
            // reads. NavigationManager.popActivity is called first, then the new activity starts
            // from this one.
            prevLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getActivity(), NewsActivity.class);
                    intent.putExtra("news activity extra article id", mNewsData.prevMedia.id);
                    NavigationManager.popActivity();
                    getActivity().startActivity(intent);
                }
            });
        }

        // Either neighbour being present makes the whole prev/next row visible.
        if (mNewsData.nextMedia != null)
        {
            prevnextLayout.setVisibility(View.VISIBLE);
            nextStoryHeading.setText(mNewsData.nextMedia.getHeadline());
            nextStoryDate.setText(mNewsData.nextMedia.date_string);

            nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NewsActivity.class);
                    intent.putExtra("news activity extra article id", mNewsData.nextMedia.id);
                    NavigationManager.popActivity();
                    getActivity().startActivity(intent);
                }
            });
        }



        // A non-empty storyHtml selects the WebView path. Otherwise the plain story text is shown
        // in its own ScrollView.
        if((mNewsData.storyHtml != null) && ! "".equals(mNewsData.storyHtml))
        {
            mNewsContentHtml.setVisibility(View.VISIBLE);

            // Index just past the opening tag. For "<html><body>…", indexOf gives 0, so
            // substring(6) starts at "<body>". Anything before the tag is dropped.
            int beginContentPos = mNewsData.storyHtml.indexOf("<html>") + 6;

            // replace the opening <html> tag with one followed by the app's head section
            mNewsData.storyHtml = "<html>" + HEAD_HTML + mNewsData.storyHtml.substring(beginContentPos);

            // Lets onScrollChange mirror WebView scrolling onto the header and other views.
            mNewsContentHtml.setOnScrollChangeListener(this);

            // Remote WebView debugging is turned on only for debuggable builds on API 19 and up,
            // where the static method exists.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (mNewsContentHtml.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            {
                ScrollingCallbackWebView.setWebContentsDebuggingEnabled(true);
            }

            // JavaScript must be enabled for the page to reach the bridge added below.
            mNewsContentHtml.getSettings().setJavaScriptEnabled(true);
            mNewsContentHtml.getSettings().setDefaultFontSize(ARTICLE_TEXT_SIZE);
            mNewsContentHtml.getSettings().setDomStorageEnabled(true);
            mNewsContentHtml.getSettings().setPluginState(WebSettings.PluginState.ON);

            // Fully transparent, so the fragment's own background shows behind the article.
            mNewsContentHtml.setBackgroundColor(0x00000000);

            // Intercepts link taps instead of letting the WebView navigate. App links go to
            // YCUrlResolver, URLs containing ".pdf" go through the document viewer resolver, and
            // other URLs open in WebActivity. These branches return true; only a null URL returns
            // false and is left to the WebView.
            mNewsContentHtml.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    DLog.v("WebViewActivity callback shouldOverride for url: " + url);
                    if (url != null)
                    {
                        YCUrl ycUrl = new YCUrl(url);
                        if (ycUrl.isYCLink() && getActivity() != null)
                        {
                            YCUrlResolver.get().resolveUrl(ycUrl, getActivity());
                        }
                        else
                        {
                            // This is a substring test, so a link such as file.pdf?dl=1 also takes
                            // the document viewer path.
                            if(url.contains(".pdf"))
                            {
                                YCUrl docUrl = DocViewerResolver.linkFor(url);
                                YCUrlResolver.get().resolveUrl(docUrl, getActivity());
                                return true;
                            }
                            else
                            {
                                Intent intent = new Intent(getActivity(), WebActivity.class);
                                intent.putExtra("Web activity extra url", url);
                                startActivity(intent);
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });

            // The bridge reports page load, parallax ad events and advertising id back to this
            // fragment. The page's scripts see it under the name "YinzNativeApplication".
            newsWebInterface = new NewsWebInterface(mNewsContentHtml);
            newsWebInterface.setYcWebViewDidLoadCallback(this);
            newsWebInterface.setYcParallaxAdCallbacks(this);
            advertisingIdTask = AnalyticsManager.advertisingId;
            newsWebInterface.ycSetAdvertisingId(AnalyticsManager.advertisingId);
            newsWebInterface.setAdvIdCallback(this, AnalyticsManager.advertisingId);
            mNewsContentHtml.addJavascriptInterface(newsWebInterface, "YinzNativeApplication");
            mNewsContentHtml.setVerticalScrollbarOverlay(true);
            mNewsContentHtml.overlayVerticalScrollbar();
            // The article's base URL lets relative links and resources resolve. The view stays
            // invisible until ycWebViewDidLoad shows it.
            mNewsContentHtml.loadDataWithBaseURL(mNewsData.baseUrl, mNewsData.storyHtml, "text/html", "utf-8", null);
            mNewsContentHtml.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Plain-text body shown in its own ScrollView.
            mNewsContent.setVisibility(View.VISIBLE);
            mNewsContentScroll.setVisibility(View.VISIBLE);
            format.formatTextView(mNewsContent, mNewsData.story, true).setTextSize(TypedValue.COMPLEX_UNIT_DIP,ARTICLE_TEXT_SIZE);
            mNewsContent.setText(mNewsData.story);
            format.formatTextView(mNewsContent, mNewsData.story, true).setTextSize(TypedValue.COMPLEX_UNIT_DIP,DEFAULT_ARTICLE_TEXT_SIZE);
        }

        boolean isYinzActivity = getActivity() instanceof YinzActivity;

        // The disclaimer is formatted only when it is non-empty.
        if ((mNewsData.disclaimer != null) && ! "".equals(mNewsData.disclaimer))
        {
            format.formatTextView(mDisclaimer, mNewsData.disclaimer, true).setTextSize(TypedValue.COMPLEX_UNIT_DIP,ARTICLE_TEXT_SIZE);
        }

        // In portrait, a loaded image also triggers a second HTML load; see formatImage.
        formatImage();

        // On that configuration the web button is always hidden. Otherwise the last setVisibility
        // call decides, so the button shows whenever the headline is non-empty.
        if (Config.isAFLApp())
        {
            // Hide the bottom "show story on web" button
            mWebButton.setVisibility(View.GONE);
        }
        else
        {
            mWebButton.setVisibility(mNewsData.storyUrl.length() > 0 ? View.VISIBLE : View.GONE);
            mWebButton.setVisibility(TextUtils.isEmpty(mNewsData.headline) ? View.GONE : View.VISIBLE);
        }

        // Reports an article view, with headline and id, each time populateData runs on bound
        // views.
        LoyaltyManager.reportAction(getActivity(), new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.VIEW_ARTICLE, mNewsData.headline, mNewsData.id));

    }

    /**
     * Loads the HTML body again 500 ms after the call, on the main thread, and hides the WebView
     * so ycWebViewDidLoad can reveal it. The null check skips the load if the view has gone, and
     * the subscription is kept so onDestroyView can cancel it.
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
     * Posting to the image view defers the work until after layout, when the view has a width for
     * the fullWidth transform. Landscape gets full width plus top crop with no reload. Portrait
     * gets full width, and the page is loaded again on success or error so it runs after the
     * header has its final image.
     */
    private void formatImage()
    {


        if (!TextUtils.isEmpty(mNewsData.imageUrl)) {
            mNewsImage.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been detached by the time the posted runnable runs.
                    if(getActivity() == null) return;
                    int orientation = getResources().getConfiguration().orientation;

                    if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                    {
                        Picasso.get().load(mNewsData.imageUrl)
                                .transform(ImageTransforms.fullWidth(mNewsImage))
                                .transform(ImageTransforms.topCrop(mNewsImage))
                                .into(mNewsImage);
                    }
                    else
                    {
                        RequestCreator requestCreator;
                        requestCreator = Picasso.get().load(mNewsData.imageUrl)
                                .transform(ImageTransforms.fullWidth(mNewsImage));

                        // reload the article once the image has loaded or failed
                        requestCreator.into(mNewsImage, new Callback() {
                            @Override
                            public void onSuccess()
                            {
                                loadNewsWebView();
                            }

                            @Override
                            public void onError(Exception paramException)
                            {
                                loadNewsWebView();
                            }
                        });
                    }

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful tweet composer result counts. It logs the submit event and reports
        // both a TWEET and a SHARE_CONTENT loyalty action.
        if (requestCode == TWEET_COMPOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), getResources().getString(R.string.analytics_event_minor_tweet_submit));
            LoyaltyManager.reportAction(getActivity(), new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
            LoyaltyManager.reportAction(getActivity(), new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
        }
    }

    /**
     * Changes the shared size by 2 and applies it to the WebView only; for example 16 becomes 18.
     * No upper or lower bound is checked.
     */
    @OnClick(R.id.news_article_text_larger)void makeTextLarger()
    {
        ARTICLE_TEXT_SIZE = ARTICLE_TEXT_SIZE + 2;
        mNewsContentHtml.getSettings().setDefaultFontSize(ARTICLE_TEXT_SIZE);
    }

    @OnClick(R.id.news_article_text_smaller) void makeTextSmaller()
    {
        ARTICLE_TEXT_SIZE = ARTICLE_TEXT_SIZE - 2;
        mNewsContentHtml.getSettings().setDefaultFontSize(ARTICLE_TEXT_SIZE);
    }

    @Override
    public void onScrollChange(WebView v, int scrollX, int scrollY, int oldX, int oldY) {

        allButWebview.scrollBy(scrollX - oldX, scrollY - oldY);

    }

    @Override
    public void ycWebViewDidLoad() {

        if(newsWebInterface != null && getActivity() != null)
        {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            newsWebInterface.ycSetArticleHeaderHeight(pxToDp(header.getHeight()));
            // The listener is set statically on NewsNavigationFragment. It rechecks the bridge
            // because the height can arrive later, after the static field has changed.
            NewsNavigationFragment.setNewsNavigationHeightListener(new NewsNavigationFragment.NewsNavigationHeightListener() {
                @Override
                public void onNavigationHeightReceived(int navHeight) {
                    if (newsWebInterface != null)
                    {
                        newsWebInterface.ycSetArticleFooterHeight(pxToDp(navHeight));
                    }
                }
            });

            // The visibility change and size reads below are view work, so they are posted to the
            // main thread.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    newsWebInterface.ycSetWindowOsandFF("Android", Config.isTabletApp ? "tablet" : "mobile");
                    newsWebInterface.ycSetAppId(AdService.PARAM_VALUE_APP_ID);
                    mNewsContentHtml.setVisibility(View.VISIBLE);
                    DLog.v("METRICS", "width = " + mNewsContentHtml.getWidth() + " and height = " + mNewsContentHtml.getHeight());
                    DLog.v("METRICS", "Header height= = " + header.getHeight());
                    newsWebInterface.ycSetScreenDimensions(pxToDp(mNewsContentHtml.getWidth()), pxToDp(mNewsContentHtml.getHeight()));
                }
            });
        }
    }

    /**
     * dp = px / (densityDpi / 160). At 480 dpi the factor is 3, so 300 px becomes 100 dp. Without
     * a context the pixel value is returned unchanged.
     */
    public float pxToDp(int px) {
        if(getContext() == null) return px;
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        float densityDpi = displayMetrics.densityDpi;
        return px/(densityDpi/160f);
    }

    /**
     * Looks up the platform "status_bar_height" dimension by name and returns its pixel size. It
     * returns 0 when the resource id is not found.
     */
    public int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        DLog.v("METRICS","Status bar height = "+result);
        return result;
    }

    @Override
    public void shareOnFacebook() {

        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof YinzActivity)
        {
            YinzActivity yinzActivity = (YinzActivity)activity;

            String eventMinor = getResources().getString(R.string.analytics_event_minor_facebook_submit);
            AnalyticsManager.registerEvent(yinzActivity.getAnalyticsMajorForResolver(), yinzActivity.getAnalyticsMinorForResolver(), eventMinor);
        }

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(mNewsData.headline)
                    .setImageUrl((Uri.parse(mNewsData.imageUrl)))
                    .setContentUrl((Uri.parse(mNewsData.social.url)))
                    .build();
            shareDialog.show(content);
        }

    }

    @Override
    public void shareOnTwitter() {

        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof YinzActivity)
        {
            YinzActivity yinzActivity = (YinzActivity)activity;

            String eventMinor = getResources().getString(R.string.analytics_event_minor_tweet_submit);
            AnalyticsManager.registerEvent(yinzActivity.getAnalyticsMajorForResolver(), yinzActivity.getAnalyticsMinorForResolver(), eventMinor);
        }

        TweetComposer.Builder builder = new TweetComposer.Builder(getActivity())
                .text(mNewsData.social.twitter);
        try {
            builder.url(new URL(mNewsData.social.url));
        } catch (MalformedURLException e) {
            // Ignore since URL is optional.
        }
        startActivityForResult(builder.createIntent(), TWEET_COMPOSER_REQUEST_CODE);

    }

    @Override
    public void shareInEmail() {

        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof YinzActivity)
        {
            YinzActivity yinzActivity = (YinzActivity)activity;

            String eventMinor = getResources().getString(R.string.analytics_event_minor_email_share);
            AnalyticsManager.registerEvent(yinzActivity.getAnalyticsMajorForResolver(), yinzActivity.getAnalyticsMinorForResolver(), eventMinor);
        }


        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("plain/text");
        send.putExtra(Intent.EXTRA_EMAIL, "");
        send.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.news_email_share_subject));
        send.putExtra(Intent.EXTRA_TEXT, mNewsData.social.text+" "+mNewsData.social.url);
        startActivity(Intent.createChooser(send, "Send email via"));


    }

    @Override
    public void shareInTextMessage() {

        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof YinzActivity)
        {
            YinzActivity yinzActivity = (YinzActivity)activity;

            String eventMinor = getResources().getString(R.string.analytics_event_minor_sms_share);
            AnalyticsManager.registerEvent(yinzActivity.getAnalyticsMajorForResolver(), yinzActivity.getAnalyticsMinorForResolver(), eventMinor);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // For Marshmallow and above

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("sms:"));
            intent.putExtra("sms_body", mNewsData.social.text+" "+mNewsData.social.url);
            startActivity(intent);

        } else {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("address", "");
            sendIntent.putExtra("sms_body", mNewsData.social.text+" "+mNewsData.social.url);
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivity(sendIntent);
        }


    }

    @Override
    public void systemShare() {

        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), "SYS_SHR");

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, mNewsData.social.text+"\n"+ mNewsData.social.url);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, null));
        }


    @Override
    public void ycAdImpression(String ad)
    {
        AnalyticsManager.registerParallaxAdImpression(analyticsMajor, mArticleId, ad, null);
    }

    @Override
    public void ycAdClick(String ad)
    {
        AnalyticsManager.registerParallaxAdClick(analyticsMajor, mArticleId, ad, null);
    }


    @Override
    public void ycSetAdvertisingId(String advId)
    {
        if(AnalyticsManager.advertisingId != null)
        {
            newsWebInterface.ycSetAdvertisingId(AnalyticsManager.advertisingId);
        }
    }

    /**
     * Fetches the advertising id through Google Play services off the main thread. Any of the
     * caught failures leaves the id null, and onPostExecute still stores and sends that null.
     * Being a static nested class, it reaches the page only through the static newsWebInterface.
     */
    private static class GetAdvertisingIdTask extends AsyncTask<Context, Void, String>
    {
        Context context;

        @Override
        protected String doInBackground(Context... params) {
            DLog.v("Taboola", "in GetAdvertisingIdTask doInBackground");
            AdvertisingIdClient.Info adInfo = null;
            context = params[0];
            String id = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                id = adInfo.getId();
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
            DLog.v("Analytics", "doInBackround returning "+id);
            return id;
        }

        @Override
        protected void onPostExecute(String result) {
            taboolaAdvertisingId = result;
            DLog.v("Analytics", "GetAdvertisingId setting advertisingId to "+taboolaAdvertisingId);
            newsWebInterface.ycSetAdvertisingId(taboolaAdvertisingId);
        }

    }
}
