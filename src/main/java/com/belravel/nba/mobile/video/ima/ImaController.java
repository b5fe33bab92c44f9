/*
 * Plays ads before content by wrapping the Google IMA SDK around a player supplied by the caller.
 * The constructor builds an ImaVideoPlayer and an AdsLoader and registers this class as listener
 * on both. setAdData stores the ad tag URL and play() sends the ads request with it. The loader
 * hands back an AdsManager, which this class initialises and then drives from ad events: it starts
 * ads, pauses and resumes content and reports progress to analytics. Completion is relayed to
 * optional outside listeners, and tearDown unhooks and releases everything. setAdData must run
 * before play(), or the request goes out with a null URL.
 */
package com.belravel.nba.mobile.video.ima;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;

import java.util.Calendar;
import java.util.Map;

public class ImaController
        implements AdErrorEvent.AdErrorListener,
        AdsLoader.AdsLoadedListener,
        AdEvent.AdEventListener,
        ImaVideoPlayer.OnContentCompleteListener,
        ImaVideoPlayer.OnAdCompleteListener {

    /**
     * Keys for the Bundle given to setAdData; of these, only KEY_AD_TAG_URL is read in this class.
     */
    public static final String KEY_AD_UNIT = "ad unit id";
    public static final String KEY_AD_SIZE = "ad size";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_AD_TAG_URL = "ad tag url";

    /** Factory class for creating SDK objects. */
    private ImaSdkFactory mSdkFactory;

    /** The AdsLoader instance exposes the requestAds method. */
    private AdsLoader mAdsLoader;

    /** AdsManager exposes methods to control ad playback and listen to ad events. */
    private AdsManager mAdsManager;

    /** Default VMAP ad tag url. */
    private String mDefaultAdTagUrl;

    /**
     * Rebuilt on every requestAds call, linking the SDK to this player's ad player and ad UI
     * container.
     */
    private AdDisplayContainer mAdDisplayContainer;

    private Context context;

    /**
     * Optional outside listeners. This class is the one registered on mImaVideoPlayer and relays
     * to these, so a null here means the event is handled only here.
     */
    private ImaVideoPlayer.OnContentCompleteListener mOnContentCompleteListener;
    private ImaVideoPlayer.OnAdCompleteListener mOnAdCompleteListener;

    private ImaVideoPlayer mImaVideoPlayer;

    /**
     * adFinishedPlaying goes false on CONTENT_PAUSE_REQUESTED and back to true on
     * CONTENT_RESUME_REQUESTED or onAdComplete; it starts true because no ad is running yet.
     * adClickedAndNotResumed is set on CLICKED and cleared by either resume method.
     */
    public boolean adFinishedPlaying = true;
    public boolean adClickedAndNotResumed = false;

    /**
     * Passed with currentAdTitle into every analytics event; they stay null until setAnalyticsData
     * is called.
     */
    private String resourceMajor;
    private String resourceMinor;
    /**
     * Updated by each ad event that carries an Ad, so analytics always report the title of the
     * most recent ad.
     */
    protected String currentAdTitle;

    /**
     * Both loader listeners are attached here, before any request can be made, so
     * onAdsManagerLoaded and onAdError cannot be missed; the player gets this class as its
     * completion listener in the same way.
     */
    public ImaController(Context context, VideoPlayerInterface player, ViewGroup imaAdContainer, boolean isLiveStream) {
        this.context = context;
        mImaVideoPlayer = new ImaVideoPlayer(player, imaAdContainer, isLiveStream);
        mImaVideoPlayer.init();
        mImaVideoPlayer.setOnContentCompleteListener(this);
        mImaVideoPlayer.setOnAdCompleteListener(this);
        // Set up the factory for creating ad objects.
        mSdkFactory = ImaSdkFactory.getInstance();

        // Create an AdsLoader.
        mAdsLoader = mSdkFactory.createAdsLoader(context);

        // Add listeners for when ads are loaded and for errors.
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(this);
    }

    public void setAnalyticsData(String resource_major, String resource_minor) {
        resourceMajor = resource_major;
        resourceMinor = resource_minor;
    }

    /**
     * Replaces the [correlator] placeholder with the current time in milliseconds:
     * "c=[correlator]" with the clock at 12345 becomes "c=12345". The time is taken when setAdData
     * runs, not when ads are requested. A missing tag keeps the previous URL.
     */
    public void setAdData(Bundle adData) {
        String tag = adData.getString(KEY_AD_TAG_URL);
        if(tag != null) {
            mDefaultAdTagUrl = tag.replace("[correlator]", Long.toString(Calendar.getInstance().getTimeInMillis()));
        }
        DLog.v("Ima|Preroll", "Ad Tag Url: " + mDefaultAdTagUrl);
    }

    private void requestAds() {
        requestAds(mDefaultAdTagUrl);
    }

    /**
     * Each call makes a new container and request; the content progress provider lets the SDK
     * follow where content playback is.
     */
    private void requestAds(String adTagUrl) {
        // Create the ad display container.
        mAdDisplayContainer = mSdkFactory.createAdDisplayContainer();
        mAdDisplayContainer.setPlayer(mImaVideoPlayer.getVideoAdPlayer());
        mAdDisplayContainer.setAdContainer(mImaVideoPlayer.getAdUiContainer());

        // Start loading some ads!
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(mAdDisplayContainer);
        request.setContentProgressProvider(mImaVideoPlayer.getContentProgressProvider());
        mAdsLoader.requestAds(request);
    }

    /**
     * After init() the SDK reports LOADED, and onAdEvent answers that by starting ad playback.
     */
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
        // events for ad playback and errors.
        mAdsManager = adsManagerLoadedEvent.getAdsManager();

        // Attach event and error event listeners.
        mAdsManager.addAdErrorListener(this);
        mAdsManager.addAdEventListener(this);
        mAdsManager.init();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // Log AdEvent.
        Log.i("ImaExample", "Event: " + adEvent.getType());

        // Get Ad object.
        Ad ad = adEvent.getAd();
        // Events without an Ad keep the previous title.
        if(ad != null) {
            currentAdTitle = ad.getTitle();
        }
        switch (adEvent.getType()) {
            case LOADED:
                // AdEventType.LOADED will be fired when ads are ready to be played.
                // AdsManager.start() begins ad playback.
                mAdsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED:
                // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                // ad is played.
                adFinishedPlaying = false;
                mImaVideoPlayer.pauseContentForAdPlayback();
                break;
            case CONTENT_RESUME_REQUESTED:
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                // and you should start playing your content.
                adFinishedPlaying = true;
                mImaVideoPlayer.resumeContentAfterAdPlayback();
                break;
            case ALL_ADS_COMPLETED:
                // Clearing the field makes resume() and tearDown skip the released manager.
                if (mAdsManager != null) {
                    mAdsManager.destroy();
                    mAdsManager = null;
                }
                break;
            // Opens the heartbeat ad span that onAdComplete closes with trackHeartbeatAdEnd.
            case STARTED:
                AdobeManager.trackHeartbeatAdStart(ad.getTitle(), ad.getAdId(), ad.getDuration(), ad.getAdvertiserName(), ad.getCreativeId());
                registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_IMP);
                break;
            case FIRST_QUARTILE:
                registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_25);
                break;
            case MIDPOINT:
                registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_50);
                break;
            case THIRD_QUARTILE:
                registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_75);
                break;
            case COMPLETED:
                registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_100);
                break;
            case SKIPPED:
                registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_SKIP);
                break;
            // The flag stays true until the host calls resume.
            case CLICKED:
                registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_CLICK);
                adClickedAndNotResumed = true;
                break;
            default:
                break;
        }
    }

    /**
     * The action is dropped without notice when no analytics session exists.
     */
    public void registerAnalyticsAction(AnalyticsAction.ActionType actionType) {
        if (AnalyticsManager.hasCurrentSession()) {
            AnalyticsManager.registerAction(AnalyticsManager.currentSession.getEvent(actionType, resourceMajor, resourceMinor, currentAdTitle, null));
        }
    }

    /**
     * On any ad error, content is resumed so playback does not stay paused behind a failed ad.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.e("ImaExample", "Ad Error: " + adErrorEvent.getError().getMessage());
        mImaVideoPlayer.resumeContentAfterAdPlayback();
    }

    /**
     * Tells the loader that content has ended before relaying the event outward.
     */
    @Override
    public void onContentComplete() {
        DLog.v("ImaLifecycle", "onContentCOmplete() called in ImaController");
        mAdsLoader.contentComplete();
        if(mOnContentCompleteListener != null)
            mOnContentCompleteListener.onContentComplete();
    }

    public void setOnContentCompleteListener(ImaVideoPlayer.OnContentCompleteListener listener) {
        this.mOnContentCompleteListener = listener;
    }

    public void setOnAdCompleteListener(ImaVideoPlayer.OnAdCompleteListener listener) { this.mOnAdCompleteListener = listener; }

    /**
     * Clears only the outside listeners; SDK listeners stay attached.
     */
    public void removeAllListeners() {
        mOnAdCompleteListener = null;
        mOnContentCompleteListener = null;
    }

    /**
     * Each step checks for null, so it can run after ALL_ADS_COMPLETED has already destroyed and
     * cleared mAdsManager.
     */
    public void tearDown() {
        if (mAdsLoader != null) {
            mAdsLoader.removeAdErrorListener(this);
            mAdsLoader.removeAdsLoadedListener(this);
        }
        if (mAdsManager != null) {
            mAdsManager.destroy();
        }
        if(mImaVideoPlayer != null) {
            mImaVideoPlayer.tearDown();
        }
        removeAllListeners();
    }

    public void setContentVideo(String videoPath) {
        mImaVideoPlayer.setContentVideoPath(videoPath);
    }

    public void setContentVideo(String videoPath, Map<String, String> headers) {
        mImaVideoPlayer.setContentVideoPath(videoPath, headers);
    }

    /**
     * Only requests ads; content starts when the SDK asks for it to resume or when onAdError
     * resumes it.
     */
    public void play() {
        requestAds();
    }

    /**
     * Restores the position saved by pause(), clears the click flag and resumes the ads manager if
     * one is still live.
     */
    public void resume() {
        mImaVideoPlayer.restorePosition();
        adClickedAndNotResumed = false;
        if(mAdsManager != null)
            mAdsManager.resume();
    }

    public int getCurrentPosition() {
        return mImaVideoPlayer.getCurrentPosition();
    }

    /**
     * Same as resume() but restores the given position, for example one taken earlier from
     * getCurrentPosition.
     */
    public void resume(int position) {
        mImaVideoPlayer.restorePosition(position);
        adClickedAndNotResumed = false;
        if(mAdsManager != null)
            mAdsManager.resume();
    }

    /**
     * Only saves the player position; the ads manager is not paused here.
     */
    public void pause() {
        mImaVideoPlayer.savePosition();
    }

    /**
     * Relays first, then marks the ad finished and closes the heartbeat span that STARTED opened.
     */
    @Override
    public void onAdComplete() {
        if(mOnAdCompleteListener != null)
            mOnAdCompleteListener.onAdComplete();
        adFinishedPlaying=true;
        AdobeManager.trackHeartbeatAdEnd();
    }
}
