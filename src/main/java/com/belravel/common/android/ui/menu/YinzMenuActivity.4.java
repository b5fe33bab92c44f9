package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.ads.DFPCustomParametersProvider;
import com.belravel.common.android.ads.PrerollConfig;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.events.AnalyticsBannerAdPageViewEvent;
import com.belravel.common.android.analytics.events.AnalyticsSponsorAdPageViewEvent;
import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageFormatter;
import com.belravel.common.android.util.RxBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class YinzMenuActivity extends YinzActivity implements NavigationMenu.NavigationMenuListener, View.OnClickListener, YinzNodeListener, YinzBottomTabBar.BottomTabListener, ModeManager.OnModeSwitchListener, DFPCustomParametersProvider
{

    /**
     * This is static, so it is shared by all instances and the last updateAd call overwrites it.
     */
    public static String PAGE_ID;

    private   ImageView adView;
    private   View adButton;
    private   WebView webAdView;

    private   ImageView fullPageAdView;
    private   View fullPageAdButton;

    private   WebView fullScreenAdWebView;
    private   View fullScreenAdButton;

    protected ImageView sponsorImage;
    protected ImageView topSponsorImage;
    private   ViewGroup fullPageAdFrame;
    private   ViewGroup fullScreenAdFrame;

    private ViewGroup adFrame;
    private AdsData.Ad dynamic_ad;

    private AdsData.Ad fullPageAd;
    private String fullPageAdKey; //an analytics token

    public Boolean sponsorAdShown = false;

    protected Observable<AdsData> adsDataConnectableObservable;
    protected CompositeSubscription subscriptions;

    public PrerollConfigListener prerollConfigListener;

    /*Updates ads on the page if there are any.*/
    protected void updateAd(boolean force_update) {
        // The observable is rebuilt on every call, even when ads are off. Work runs on the io
        // scheduler and results arrive on the main thread, which the view updates below depend on.
        adsDataConnectableObservable = AdService.getAdsDataObservable(getAnalyticsMajorString(), getAnalyticsMinorString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DLog.v("ADS", "Calling updateAd()");
        if (adsEnabled()) {
          // Nothing subscribes unless the banner views and the subscription set all exist. In that
          // case no ad view changes visibility, not even to hide.
          if (adFrame != null && adButton != null && adView != null && subscriptions != null) {
            subscriptions.add(adsDataConnectableObservable.subscribe(new Action1<AdsData>() {
                @Override
                public void call(AdsData adsData) {
                    // A null payload hides the banner and both sponsor bars, then returns early,
                    // so full page ads and preroll are left as they were.
                    if (adsData == null) {
                        adFrame.setVisibility(View.GONE);

                        sponsorImage.setVisibility(View.GONE);
                        topSponsorImage.setVisibility(View.GONE);
                        return;
                    } else if (adsData.config != null && adsData.config.dfp != null && adsData.config.dfp.custom_parameters != null && !adsData.config.dfp.custom_parameters.isEmpty() && getDFPOverrideParameters() != null) {
                        adsData.overrideDFPCustomParameters(getDFPOverrideParameters());
                    }

                    if (adsData.ads == null) {
                        adFrame.setVisibility(View.GONE);
                    } else if (adsData.ads.length > 0) {
                        // The modulo wraps the served index into range, e.g. bannerIndex 5 with 3
                        // ads picks ads[2].
                        setBannerAd(adsData.ads[adsData.bannerIndex % adsData.ads.length], adsData.config);
                    } else {
                        adFrame.setVisibility(View.GONE);
                    }

                    setSponsorAd(adsData.sponsor);

                    if (adsData.fullPageAds == null) {
                        fullPageAdFrame.setVisibility(View.GONE);
                        fullScreenAdFrame.setVisibility(View.GONE);
                    } else if (adsData.fullPageAds.size() > 0) {
                        // The timestamp key includes the major analytics string, so each section
                        // throttles its full page ad on its own.
                        SharedPreferences prefs = getSharedPreferences("ad service preferences", Context.MODE_PRIVATE);

                        // A missing timestamp reads as 0, so elapsed time is the whole epoch and
                        // the first show always passes the interval check.
                        long elapsedTime = System.currentTimeMillis() - prefs.getLong("ad service full page ad timestamp" + getAnalyticsMajorString(), 0);

                        // The timestamp is stored before the ad is shown, with a synchronous
                        // commit. While inside the interval, the full page frames keep whatever
                        // visibility they already had.
                        if (elapsedTime > adsData.fullPageAds.interval) {
                            prefs.edit().putLong("ad service full page ad timestamp" + getAnalyticsMajorString(), System.currentTimeMillis()).commit();

                            // Same wrap as the banner, e.g. fullPageIndex 4 with 3 ads picks entry
                            // 1.
                            setFullpageAd(adsData.fullPageAds.get(adsData.fullPageIndex % adsData.fullPageAds.size()), adsData.config);
                        }
                    } else {
                        fullPageAdFrame.setVisibility(View.GONE);
                        fullScreenAdFrame.setVisibility(View.GONE);
                    }

                    // Without a config the preroll listener is never called on this update.
                    if (adsData.config != null) {
                        setPreroll(adsData.config.preroll);
                    }
                }

                private void setPreroll(PrerollConfig preroll) {
                    if (prerollConfigListener != null) {
                        DLog.v("Preroll", "Calling onPrerollConfigLoaded");
                        prerollConfigListener.onPrerollConfigLoaded(preroll);
                    } else {
                        DLog.v("Preroll", "prerollListener is null");
                    }
                }

                private void setSponsorAd(final AdsData.Ad sponsor) {
                    if (sponsor == null || sponsor.isBlank()) {
                        // The drawable name comes from the lowercased class name after its last
                        // dot, e.g. "ui.GameActivity" gives
                        // "gameactivity_hardcode_boxscore_sponsor".
                        String name = YinzMenuActivity.this.getLocalClassName().toLowerCase();

                        if (sponsorImage != null) {
                            int resID = getResources().getIdentifier(name.substring(name.lastIndexOf(".") + 1) + "_hardcode_boxscore_sponsor", "drawable", getPackageName());

                            // getIdentifier returns 0 when no such drawable exists, so the bar is
                            // hidden.
                            if (resID > 0) {
                                sponsorImage.setImageResource(resID);
                                sponsorImage.setVisibility(View.VISIBLE);
                            } else {
                                sponsorImage.setVisibility(View.GONE);
                            }
                        }

                        if (topSponsorImage != null) {
                            int resID = getResources().getIdentifier(name.substring(name.lastIndexOf(".") + 1) + "_hardcode_boxscore_top_sponsor", "drawable", getPackageName());

                            if (resID > 0) {
                                topSponsorImage.setImageResource(resID);
                                topSponsorImage.setVisibility(View.VISIBLE);
                            } else {
                                topSponsorImage.setVisibility(View.GONE);
                            }
                        }
                    } else {

                        // Only one bar is chosen. The other bar keeps its current image and
                        // visibility.
                        final ImageView sponsorBarImage           = sponsor.isSponsorBarOnTop() ? topSponsorImage : YinzMenuActivity.this.sponsorImage;

                        // This flag is set as soon as a non-blank sponsor arrives, even if the
                        // chosen bar view is null.
                        sponsorAdShown = true;

                        final YinzMenuActivity c = YinzMenuActivity.this;

                        // A cached bitmap is applied at once on the main thread. Only the download
                        // branch below attaches a click listener.
                        if (ImageCache.containsImageForUrl(sponsor.image_url)) {
                            Bitmap b = ImageCache.cachedImageForUrl(sponsor.image_url);

                            if (sponsorBarImage != null) {
                                // Network height applies only when the ad service major version is
                                // at least 1.5 and the ad carries a height. The height is
                                // converted from dips to pixels.
                                if ((AdService.majorVersionFloat() >= 1.5) && sponsor.hasNetworkHeight()) {
                                    ImageFormatter.setImageWithHeight(c, b, sponsorBarImage, UiUtils.pixelsFromDips(sponsor.height, c), ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    ImageFormatter.setFullWidthImage(b, sponsorBarImage, YinzMenuActivity.this);
                                }
                                DLog.v("Sponsor id = " + sponsor.id);
                                //Send image impression
                                AnalyticsManager.registerSponsorBarImpressionEvent(YinzMenuActivity.this.getAnalyticsMajorString(), YinzMenuActivity.this.getAnalyticsMinorString(), sponsor.id, YinzMenuActivity.this.getAnalyticsTeamId());
                                RxBus.getInstance().post(new AnalyticsSponsorAdPageViewEvent(sponsor.id, sponsor.clickthrough_url, sponsor.image_url, sponsor.analytics_name));
                            }
                        } else {
                            DLog.v("ADS", "Load image: " + sponsor.image_url);
                            final ImageView finalSponsorBarImage = sponsorBarImage;
                            // The cache callback is not assumed to be on the main thread, so view
                            // work is posted with runOnUiThread.
                            ImageCache.retreiveImage(YinzMenuActivity.this.mainHandler, sponsor.image_url, new ImageCache.ImageCacheListener() {
                                @Override
                                public void onImageRetreived(String url, final Bitmap b, Object cookie) {
                                    //set image on main thread
                                    DLog.v("ADS", "Image loaded.  Is null? " + (finalSponsorBarImage == null));
                                    if (finalSponsorBarImage != null) {
                                        YinzMenuActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DLog.v("Call imageformatter");
                                                if ((AdService.majorVersionFloat() >= 1.5) && sponsor.hasNetworkHeight()) {
                                                    ImageFormatter.setImageWithHeight(c, b, finalSponsorBarImage, UiUtils.pixelsFromDips(sponsor.height, c), ImageView.ScaleType.CENTER_CROP);
                                                } else {
                                                    ImageFormatter.setFullWidthImage(b, finalSponsorBarImage, YinzMenuActivity.this);
                                                }
                                                DLog.v("Sponsor id = " + sponsor.id);
                                                //Send image impression
                                                AnalyticsManager.registerSponsorBarImpressionEvent(YinzMenuActivity.this.getAnalyticsMajorString(), YinzMenuActivity.this.getAnalyticsMinorString(), sponsor.id, YinzMenuActivity.this.getAnalyticsTeamId());
                                                RxBus.getInstance().post(new AnalyticsSponsorAdPageViewEvent(sponsor.id, sponsor.clickthrough_url, sponsor.image_url, sponsor.analytics_name));
                                            }
                                        });
                                    }
                                }
                            }, sponsor);

                            // A click handler is attached only when there is a clickthrough URL to
                            // open.
                            if (!TextUtils.isEmpty(sponsor.clickthrough_url) && sponsorBarImage != null) {
                                sponsorBarImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handleAdClick(sponsor);
                                    }
                                });
                            }
                        }
                    }
                }

                private void setBannerAd(AdsData.Ad ad, AdsData.Config config) {
                    // Blank or missing ads collapse the whole banner frame.
                    if (ad == null || ad.isBlank()) {
                        adFrame.setVisibility(View.GONE);
                    }
                    //Update ad
                    else {
                        dynamic_ad = ad;
                        // DoubleClick ads are handed off entirely. No impression is recorded here
                        // for them.
                        if (AdData.Type.fromString(ad.type) == AdData.Type.DOUBLECLICK) {
                            YinzMenuActivity.this.requestDoubleClickAd(YinzMenuActivity.this.dynamic_ad.doubleclick_id, config);
                        } else if (!ad.isBlank()) {
                            //Has a valid ad object
                            DLog.v("ADS", "Received ad in YinzMenu: " + ad.image_url + " type: " + ad.type + " click url: " + ad.clickthrough_url + " click url doublick id: " + ad.doubleclick_id);
                            YinzMenuActivity.this.dynamic_ad = ad;
                            // Persistent ads use INVISIBLE for the close button, so it keeps its
                            // layout space, and the button gets no click listener.
                            YinzMenuActivity.this.adButton.setVisibility(YinzMenuActivity.this.dynamic_ad.persistent ? View.INVISIBLE : View.VISIBLE);
                            if (!YinzMenuActivity.this.dynamic_ad.persistent) {
                                YinzMenuActivity.this.adButton.setOnClickListener(YinzMenuActivity.this);
                            }

                            if (AdData.Type.fromString(YinzMenuActivity.this.dynamic_ad.type) == AdData.Type.WEB_ADVIEW) {
                                YinzMenuActivity.this.adView.setVisibility(View.GONE);
                                // Returning here leaves the image view gone and the frame's
                                // visibility unchanged.
                                if (YinzMenuActivity.this.webAdView == null) {
                                    DLog.v("ADS", "Web ad view is null");
                                    return;
                                }

                                YinzMenuActivity.this.webAdView.setVisibility(View.VISIBLE);

                                YinzMenuActivity.this.setWebAdView(YinzMenuActivity.this.dynamic_ad);
                            } else {
                                //This is not a web view type.  Load image into the image view
                                YinzMenuActivity.this.adView.setOnClickListener(YinzMenuActivity.this);

                                // The frame is shown or hidden by the load result. Returning false
                                // lets Glide still set the drawable or error on the view.
                                Glide.with((Context) YinzMenuActivity.this)
                                        .load(YinzMenuActivity.this.dynamic_ad.image_url)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                YinzMenuActivity.this.adFrame.setVisibility(View.GONE);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                YinzMenuActivity.this.adFrame.setVisibility(View.VISIBLE);
                                                return false;
                                            }
                                        })
                                        .into(YinzMenuActivity.this.adView);

                                // The impression is counted when the load is requested, not when
                                // the image is ready.
                                if (YinzMenuActivity.this.dynamic_ad != null) {
                                    //send image impression
                                    AnalyticsManager.registerBannerImpressionEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), dynamic_ad.id, getAnalyticsTeamId());

                                    RxBus.getInstance().post(new AnalyticsBannerAdPageViewEvent(dynamic_ad.id, dynamic_ad.clickthrough_url, dynamic_ad.image_url, dynamic_ad.analytics_name));
                                }
                            }
                        }
                    }
                }

                private void setFullpageAd(AdsData.Ad ad, AdsData.Config config) {

                    YinzMenuActivity.this.fullPageAd = ad;

                    if (YinzMenuActivity.this.fullPageAd == null || YinzMenuActivity.this.fullPageAd.isBlank()) {
                        DLog.v("ADS", "Full page add null or blank");
                        // Posting to the UI thread makes the hiding safe from any caller thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fullPageAdFrame.setVisibility(View.GONE);
                                fullScreenAdFrame.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        //Setup click handler
                        if (!YinzMenuActivity.this.fullPageAd.persistent) {
                            fullScreenAdButton.setOnClickListener(YinzMenuActivity.this);
                            fullPageAdButton.setOnClickListener(YinzMenuActivity.this);
                        }
                        fullPageAdView.setOnClickListener(YinzMenuActivity.this);

                        if (AdData.Type.fromString(YinzMenuActivity.this.fullPageAd.type) == AdData.Type.WEB_ADVIEW) {
                            // An empty web_ad_url means the ad ships inline HTML instead of a URL.
                            if (TextUtils.isEmpty(fullPageAd.web_ad_url)) {
                                //This means we need to load the HTML.
                                fullScreenAdWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        fullScreenAdWebView.getSettings().setJavaScriptEnabled(true);
                                        fullScreenAdWebView.loadData(fullPageAd.html, "text/html", "UTF-8");
                                    }
                                });
                            } else {
                                //This means we need to load the url
                                fullScreenAdWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        fullScreenAdWebView.getSettings().setJavaScriptEnabled(true);
                                        fullScreenAdWebView.loadUrl(fullPageAd.web_ad_url);
                                    }
                                });
                            }

                            // Remote WebView debugging is turned on only for debuggable builds on
                            // API 19 and up, where the call exists.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                    && (YinzMenuActivity.this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                                WebView.setWebContentsDebuggingEnabled(true);
                            }

                            // A page calling window.close() hides the full screen frame.
                            fullScreenAdWebView.setWebChromeClient(new WebChromeClient() {
                                @Override
                                public void onCloseWindow(WebView window) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            fullScreenAdFrame.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });

                            // A transparent background lets the page behind show through areas the
                            // ad does not paint.
                            fullScreenAdWebView.setBackgroundColor(Color.TRANSPARENT);
                            fullScreenAdFrame.setVisibility(View.VISIBLE);
                            fullScreenAdWebView.setVisibility(View.VISIBLE);
                            fullScreenAdButton.setVisibility(fullPageAd.persistent ? View.INVISIBLE : View.VISIBLE);
                        } else {
                            //This is an image.

                            fullPageAdView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            Glide.with(YinzMenuActivity.this)
                                    .load(fullPageAd.image_url)
                                    .into(fullPageAdView);

                            fullPageAdFrame.setVisibility(View.VISIBLE);
                            fullPageAdView.setVisibility(View.VISIBLE);
                            fullPageAdButton.setVisibility(fullPageAd.persistent ? View.INVISIBLE : View.VISIBLE);

                            // The returned key identifies this view session so it can be ended
                            // later for analytics.
                            if (YinzMenuActivity.this.fullPageAd != null) {
                                fullPageAdKey = AnalyticsManager.startFullPageAdView(getAnalyticsMajorString(), getAnalyticsMinorString(), fullPageAd.id, getAnalyticsTeamId());
                            }
                        }

                        // A DoubleClick id triggers a DFP full page request in addition to the web
                        // or image ad set up above.
                        if (YinzMenuActivity.this.fullPageAd.doubleclick_id != null) {
                            YinzMenuActivity.this.showFullPageDFPAd(config);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            }));
          }
        } else if (adFrame != null) {
            adFrame.setVisibility(View.GONE);
        }

        // Generate a random page_id key for this page
        YinzMenuActivity.PAGE_ID = getRandomPageId();

    }

}
