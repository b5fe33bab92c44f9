/*
 * Runs the full-screen media player: one video or audio MediaItem plays in a fragment placed in
 * video_container, and an up-next list sits below it, with any user-queued items spliced in above
 * the autoplay items. The playing item comes from the launch intent or from saved state. The list
 * lives in the static originalVideoList (header rows, queued rows, then autoplay rows fetched over
 * the network) alongside the static mediaQueueList, and currentItemIdx and nextItemIdx index into
 * it. Taps arrive on named RxBus channels registered in onStart and end in playVideoAtIndex, while
 * the player fragments call back through the host interfaces to advance or to drive the audio
 * controls.
 */
package com.belravel.nba.mobile.video.ima;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.media.MediaOptionClickEvent;
import com.belravel.nba.mobile.media.MediaQueueCache;
import com.belravel.nba.mobile.media.MediaQueueCacheClearEvent;
import com.belravel.nba.mobile.media.VideoClickedEvent;
import com.belravel.nba.mobile.media.audio.redesignaudio.view.AudioPlayerClientInterface;
import com.belravel.nba.mobile.media.audio.redesignaudio.view.AudioPlayerHostInterface;
import com.belravel.nba.mobile.media.audio.redesignaudio.view.RedesignAudioPlayerFragment;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;
import com.belravel.nba.mobile.social.ShareLauncher;
import com.belravel.nba.mobile.util.OnSwipeTouchListener;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.VideoPlayerClientInterface;
import com.belravel.nba.mobile.video.VideoPlayerHostInterface;
import com.belravel.nba.mobile.web.WebActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Hosts exactly one player fragment at a time and answers its callbacks: the video client asks for
 * the next item through onMediaCompleted and onNextVideoRequested, and the audio client also
 * pushes seek bar, time and play/pause state into the bound audio controls here.
 */
public class ImaVideoAutoPlayerActivity extends YinzActivity implements AdobeManager.LoadingAdobeTracker, VideoPlayerHostInterface, AudioPlayerHostInterface {


    /**
     * Intent extra keys read in onCreate. The strings themselves are the keys, so senders must use
     * these constants rather than retyping the text.
     */
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";
    public static final String EXTRA_ITEM = "Video player activity extra media item";
    public static final String EXTRA_CURRENT_ITEM_IDX = "Video player current item index";
    public static final String EXTRA_IS_LIVE = "Video player activity extra boolean is live";
    /**
     * Optional boolean extra, only read when present, passed unchanged to the audio fragment
     * factory.
     */
    public static final String EXTRA_AUDIO_RESTORE = "AudioPlayer Restoration from docked player";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate when the activity is
     * recreated.
     */
    private static final String KEY_CURRENT_MEDIA_ITEM = "saved current media item";
    private static final String KEY_CURRENT_ITEM_IDX = "saved current item index";

    /**
     * Fragment manager tags used when the audio or video fragment replaces the contents of
     * video_container.
     */
    private static final String AUDIO_FRAGMENT = "audiofragment";
    private static final String VIDEO_FRAGMENT = "videofragment";

    /**
     * The item now playing. It is dereferenced without null checks in onCreate, so the intent or
     * the saved bundle must supply it. Every switch also mirrors it into
     * DockedMediaPlayer.dockedMediaItem.
     */
    private MediaItem mediaItem;
    /**
     * currentItemIdx is the row of mediaItem in originalVideoList, or -1 when unknown. nextItemIdx
     * is the row flagged isPlayingNext, which onNextVideoRequested and onNextAudioRequested pass
     * to playVideoAtIndex.
     */
    private int currentItemIdx, nextItemIdx;
    /**
     * Static and public, so its value outlives this instance. It is only assigned here, from the
     * saved bundle in onCreate.
     */
    public static int positionRightNow = -1;

    /**
     * Stays true until an inline ad response with at least one ad arrives. adjustVideoSize reads
     * it to decide whether the ad container may reappear when the screen returns to portrait.
     */
    private boolean noAds = true;

    private boolean audioRestore = false;

    /**
     * After setUpVideoPlayerClient or setUpAudioPlayerClient runs, the client of the other type
     * has been torn down, so at most one of these two is non-null.
     */
    private VideoPlayerClientInterface playerClient;
    private AudioPlayerClientInterface audioPlayerClient;
    private Fragment audioPlayerFragment;

    /**
     * Holds the ad, short-list and bus subscriptions. onStop unsubscribes it and onStart replaces
     * it, because a composite that has been unsubscribed immediately unsubscribes anything added
     * to it later.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Created only in setupUpNextList once the list has rows; the queue and playback methods call
     * it directly, so they rely on that having happened.
     */
    private MediaRecyclerViewAdapter mediaRecyclerViewAdapter = null;
    /**
     * Static lists shared by every instance of this activity. originalVideoList is the adapter's
     * backing list: row 0 is a header once the list is built, followed by the queue header and
     * queued items when there are any, then the autoplay header and autoplay items. It starts as
     * an immutable empty list and is swapped for an ArrayList in getQueuedMediaList before
     * anything is added to it.
     */
    private static List<MediaItem> originalVideoList = Collections.emptyList();
    /**
     * The user's queue in play order. Queued item i sits at row i + 1 of originalVideoList,
     * directly under the queue header at row 0.
     */
    private static List<MediaItem> mediaQueueList = Collections.emptyList();

    private static final String TAG = "ImaVideoAutoPlayerActivity";

    private String analyticsMajorRes, analyticsMinorRes;

    @BindView(R.id.ad_image)
    ImageView adImage;

    @BindView(R.id.ad_view_container)
    ViewGroup adViewContainer;

    @BindView(R.id.ad_container)
    ViewGroup adContainer;

    @BindView(R.id.video_container)
    FrameLayout videoContainer;

    @BindView(R.id.main_layout)
    ConstraintLayout mainLayout;

    @BindView(R.id.upNextRv)
    RecyclerView upNextRecyclerView;

    @BindView(R.id.addToQueueIcon)
    ImageView addToQueueIcon;

    @BindView(R.id.addToQueueText)
    TextView addToQueueText;

    @BindView(R.id.shareButtonIcon)
    ImageView shareButtonIcon;

    @BindView(R.id.shareButtonOptionsIcon)
    ImageView shareButtonOptionsIcon;

    @BindView(R.id.shareButtonText)
    TextView shareButtonText;

    @BindView(R.id.cancelButtonIcon)
    ImageView cancelButtonIcon;

    @BindView(R.id.cancelButtonText)
    TextView cancelButtonText;

    @BindView(R.id.mediaPlayerOptionsContainer)
    ConstraintLayout mediaPlayerOptionsContainer;

    @BindView(R.id.minimizeButton)
    ImageView minimizeButton;

    @BindView(R.id.audioControlsContainer)
    ConstraintLayout audioControlsContainer;

    @BindView(R.id.audioSeekBar)
    SeekBar audioSeekbar;

    @BindView(R.id.audioTimeElapsed)
    TextView audioTimeElapsed;

    @BindView(R.id.audioTimeRemaining)
    TextView audioTimeRemaining;

    @BindView(R.id.audioPlayPauseButton)
    ImageView audioPlayPauseButton;

    @BindView(R.id.audioAdvanceButton)
    ImageView audioAdvanceButton;

    @BindView(R.id.audioRewindButton)
    ImageView audioRewindButton;

    @BindView(R.id.audioInfoPageControl)
    PageControl pageControl;

    @BindView(R.id.video_full_screen_button)
    ImageView fullScreenButton;

    @BindView(R.id.video_playing_title)
    TextView videoPlayingTitle;

    private TextView elapsedTime;
    private TextView remainingTime;
    /**
     * Set only by adjustVideoSize when the orientation changes; the full-screen button reads it to
     * choose which orientation to request.
     */
    private boolean isFullScreen;


    /**
     * The row whose options sheet is open. The options share control and the queue buttons act on
     * this row, while the main share icon acts on the playing item.
     */
    private MediaItem optionsMediaItem;

    /**
     * Set just before finishing into the docked player. onStop then keeps the docked video
     * visible, and onDestroy skips audio cleanup so audio keeps playing.
     */
    private boolean isMinimized = false;

    private boolean newCreation = true;

    /**
     * Reads the launch data, mirrors the item into the docked player, starts the ad and up-next
     * loads, picks an audio or a video player by item type and wires the share, queue, cancel and
     * minimize controls. The window features are requested before super.onCreate and
     * setContentView, because Android rejects a title feature request once content has been added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);



        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_auto_player_activity_ima_preroll);
        // Binding has to follow setContentView so that every @BindView field resolves against the
        // inflated layout.
        ButterKnife.bind(this);

        Intent intent = this.getIntent();

        analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);

        if(intent.hasExtra(EXTRA_AUDIO_RESTORE)) {
            audioRestore = intent.getBooleanExtra(EXTRA_AUDIO_RESTORE, false );
        }


        // A non-null bundle means the activity is being recreated, so the item and index come from
        // saved state and not from the original intent.
        if (savedInstanceState!=null)
        {
            newCreation = false;
            mediaItem = (MediaItem) savedInstanceState.getSerializable(KEY_CURRENT_MEDIA_ITEM);
            positionRightNow = savedInstanceState.getInt("CURRENT_POSITION");
            Log.d("Vid_Debug", "Got Value as : "+positionRightNow);
            this.currentItemIdx = savedInstanceState.getInt(KEY_CURRENT_ITEM_IDX, -1);
        }
        else
        {
            newCreation=true;
            mediaItem = (MediaItem) intent.getSerializableExtra(EXTRA_ITEM);
            this.currentItemIdx = intent.getIntExtra(EXTRA_CURRENT_ITEM_IDX, -1);
        }

        // The docked player needs the current item and its source list path ready in case the user
        // minimizes. This line also throws if no item was supplied.
        DockedMediaPlayer.dockedMediaItem = mediaItem;
        DockedMediaPlayer.sourceListPath = mediaItem.sourceListPath;

        MediaQueueCache.getInstance(this);

        loadInlineAd();
        // When the static list already has rows, as after a rotation recreate, the adapter is
        // built at once; otherwise the list is fetched and this runs again from the fetch
        // callback.
        setupUpNextList();

        if(mediaItem.type == MediaItem.Type.AUDIO) {
            setUpAudioPlayerClient(false);
        } else {
            setUpVideoPlayerClient();
        }


        if (mediaItem.social.isShareable) {
            shareButtonIcon.setVisibility(View.VISIBLE);
            shareButtonText.setVisibility(View.VISIBLE);
            shareButtonOptionsIcon.setVisibility(View.VISIBLE);

        } else {
            shareButtonIcon.setVisibility(View.GONE);
            shareButtonText.setVisibility(View.GONE);
            shareButtonOptionsIcon.setVisibility(View.GONE);
        }

        // The share icon shares the playing item, while the options share controls below share
        // optionsMediaItem, the row whose sheet was opened.
        shareButtonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareButtonAction(mediaItem);
            }
        });

        shareButtonOptionsIcon.setOnClickListener(view1 -> {
            shareButtonAction(optionsMediaItem);
        });

        shareButtonText.setOnClickListener(view1 -> {
            shareButtonAction(optionsMediaItem);
        });

        cancelButtonIcon.setOnClickListener(view1 -> {
            closeMediaOptions();
        });

        cancelButtonText.setOnClickListener(view1 -> {
            closeMediaOptions();
        });

        // Tapping the sheet's own container, outside its buttons, also dismisses it.
        mediaPlayerOptionsContainer.setOnClickListener(view1 -> {
            closeMediaOptions();
        });

        addToQueueIcon.setOnClickListener(view1 -> {
            addToQueueAction(optionsMediaItem);
        });

        addToQueueText.setOnClickListener(view1 -> {
            addToQueueAction(optionsMediaItem);
        });

        minimizeButton.setOnClickListener(view1 -> {
            setUpDockedPlayer();
        });

        // A downward swipe anywhere on the main layout does the same as the minimize button.
        mainLayout.setOnTouchListener(new OnSwipeTouchListener(ImaVideoAutoPlayerActivity.this) {
            @Override
            public void onSwipeBottom() {
                super.onSwipeBottom();
                setUpDockedPlayer();
            }
        });







    }

    /**
     * isMinimized must be set before finish() because onStop and onDestroy read it. The docked
     * player matching the item type is shown, and the transition override follows finish() so the
     * screen slides down instead of using the default exit animation.
     */
    private void setUpDockedPlayer() {

        isMinimized = true;

        if (mediaItem.type == MediaItem.Type.AUDIO){
            DockedMediaPlayer.INSTANCE.showAudioDockedPlayer(true);
        } else {
            DockedMediaPlayer.INSTANCE.showVideoDockedPlayer(true);
        }

        finish();
        overridePendingTransition(R.anim.nothing, R.anim.bottom_down);
    }

    /**
     * Puts the audio UI in place and either creates the audio fragment or, if one already exists,
     * tells it to play the current item. fromPrevious is forwarded to playNextAudio;
     * playVideoAtIndex passes true when playback advanced because the previous item finished.
     */
    private void setUpAudioPlayerClient(boolean fromPrevious) {
        
        // No audio for landscape - if its running now then change it to portrait
        fullScreenButton.setVisibility(View.GONE);
        // The portrait request rotates the screen back first, and NOSENSOR then replaces it so
        // sensor rotation is ignored while audio plays.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // Two dots for the audio info pager; the fragment moves the selection through
        // updateInfoPager.
        pageControl.setNumberOfDots(2);
        pageControl.updateStyling(getResources().getColor(R.color.cards_tint_primary_color),
                getResources().getColor(R.color.cards_secondary_text_color));
        pageControl.setVisibility(View.VISIBLE);

        // The video player is cleaned up before the audio fragment replaces the container
        // contents, so only one player exists at a time.
        if(audioPlayerClient == null) {

            if (playerClient != null)
            {
                cleanUpVideoPlayer();
            }

            audioPlayerClient = RedesignAudioPlayerFragment.newInstance(analyticsMajorRes, analyticsMinorRes, mediaItem.id, audioRestore);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.video_container, (Fragment) audioPlayerClient, AUDIO_FRAGMENT)
                    .commit();

            audioControlsContainer.setVisibility(View.VISIBLE);
            videoPlayingTitle.setText(mediaItem.title);

            // These listeners are set only when the fragment is created. Later items reuse the
            // same client, so the listeners never need rebinding.
            audioPlayPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    audioPlayerClient.playPauseAudio();
                }
            });

            audioRewindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    audioPlayerClient.rewindAudio();
                }
            });

            audioAdvanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    audioPlayerClient.forwardAudio();
                }
            });

        } else {
            audioPlayerClient.playNextAudio(mediaItem.id, fromPrevious);
        }
    }

    /**
     * Shows the video UI, pauses any docked audio and allows sensor rotation. It then creates the
     * video fragment, or reuses an existing one by handing it the new item through playMedia.
     */
    private void setUpVideoPlayerClient() {



        pageControl.setVisibility(View.GONE);

        DockedMediaPlayer.INSTANCE.suspendAudioPlayer();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        videoContainer.setVisibility(View.VISIBLE);
        fullScreenButton.setVisibility(View.VISIBLE);

        audioControlsContainer.setVisibility(View.GONE);

        videoPlayingTitle.setText(mediaItem.title);

        if(playerClient == null) {

            if(audioPlayerClient != null) {
                cleanUpAudioPlayer();
            }

            playerClient = VideoPlayerFragment.newInstance(analyticsMajorRes, analyticsMinorRes, mediaItem);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.video_container, (Fragment) playerClient, VIDEO_FRAGMENT)
                    .commit();

            // The button only requests an orientation. The layout change and the update of
            // isFullScreen happen later in onConfigurationChanged through adjustVideoSize, so each
            // tap toggles on the state left by the last configuration change.
            fullScreenButton.setOnClickListener(view -> {

            if (!isFullScreen){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            });


            } else {
            playerClient.playMedia(mediaItem);
        }
    }

    /**
     * The client is told to clean up before its fragment is removed. commitAllowingStateLoss lets
     * the removal go through even after state has been saved, and nulling the field makes the next
     * setup create a fresh fragment.
     */
    private void cleanUpVideoPlayer() {
        playerClient.cleanup();
        getSupportFragmentManager().beginTransaction().remove((Fragment) playerClient).commitAllowingStateLoss();
        playerClient = null;
    }

    private void cleanUpAudioPlayer() {
        audioPlayerClient.playerCleanup();
        getSupportFragmentManager().beginTransaction().remove((Fragment) audioPlayerClient).commitAllowingStateLoss();
        audioPlayerClient = null;
    }

    /**
     * Marks the current and next rows, attaches a new adapter and, with no queue, scrolls the row
     * after the current one to the top. For example, currentItemIdx 3 in a 10-row list scrolls to
     * row 4. With a queue the list stays at the top so the queued rows show. An empty list
     * triggers the network fetch instead.
     */
    private void setupUpNextList() {

        if(!originalVideoList.isEmpty()) {

            maintainCurrentPlayingState();

            mediaRecyclerViewAdapter = new MediaRecyclerViewAdapter();
            mediaRecyclerViewAdapter.setItems(originalVideoList);
            upNextRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            upNextRecyclerView.setAdapter(mediaRecyclerViewAdapter);
            if((currentItemIdx + 1 < originalVideoList.size()) && mediaQueueList.isEmpty()) {
                 ((LinearLayoutManager) Objects.requireNonNull(upNextRecyclerView.getLayoutManager())).scrollToPositionWithOffset(currentItemIdx + 1, 0);
            }

        } else {
            loadShortList();
        }

    }

    /**
     * load the inline ad
     */
    private void loadInlineAd() {
        // Asks for inline ads on a background thread and applies the result on the main thread.
        // Only the first ad is used: an image URL takes precedence and shows a clickable image,
        // otherwise a doubleclick id builds a banner AdView, and an empty response hides the whole
        // container.
        subscriptions.add(AdService.getInlineAdsObservable("AUTOPLAY_VIDEO", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AdsData.InlineAds>() {
                    @Override
                    public void call(AdsData.InlineAds ads) {
                        if (ads.ads.length > 0) {
                            noAds = false;
                            adContainer.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(ads.ads[0].image_url)) {
                                adImage.setVisibility(View.VISIBLE);
                                adViewContainer.setVisibility(View.GONE);
                                Picasso.get().load(ads.ads[0].image_url).into(adImage);
                                adContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AnalyticsManager.registerInlineClickEvent(getString(R.string.analytics_res_major_home), null, ads.ads[0].id, getString(R.string.app_id));
                                        if (!TextUtils.isEmpty(ads.ads[0].clickthrough_url)) {
                                            Intent startWebIntent;
                                            // Clickthrough URLs starting with http open in the
                                            // in-app web screen. Any other scheme goes through the
                                            // app's URL resolver without launching, and the
                                            // activity starts only if the resolver returned an
                                            // intent.
                                            if (ads.ads[0].clickthrough_url.startsWith("http")) {
                                                startWebIntent = new Intent(ImaVideoAutoPlayerActivity.this, WebActivity.class);
                                                startWebIntent.putExtra("Web activity extra url", ads.ads[0].clickthrough_url);
                                                startWebIntent.putExtra("Web activity extra title", ads.ads[0].title);
                                                startWebIntent.putExtra("Web activity extra analytics major res", "AD_WEB");
                                                startWebIntent.putExtra("Web activity extra analytics minor res", ads.ads[0].id);
                                            } else {
                                                startWebIntent = YCUrlResolver.get().intentForUrl(ads.ads[0].clickthrough_url, ImaVideoAutoPlayerActivity.this, URLResolver.LaunchType.DO_NOT_LAUNCH);
                                            }
                                            if (startWebIntent != null) startActivity(startWebIntent);
                                        }
                                    }
                                });
                            } else if (ads.ads[0].doubleclick_id != null) {
                                adImage.setVisibility(View.GONE);
                                // Old banner views are removed first so repeated responses do not
                                // stack several AdViews in the container.
                                adViewContainer.removeAllViews();
                                AdView mAdView = new AdView(ImaVideoAutoPlayerActivity.this);
                                mAdView.setAdSize(AdSize.BANNER);
                                mAdView.setAdUnitId(ads.ads[0].doubleclick_id);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                adViewContainer.addView(mAdView, layoutParams);
                                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                                mAdView.loadAd(adRequest);
                                adViewContainer.setVisibility(View.VISIBLE);
                            }
                        } else {
                            noAds = true;
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    /**
     * Flags the row that will play next and records it in nextItemIdx. With a queue, the next row
     * is the first queued item at row 1, or the second at row 2 when the first is the one playing.
     * For example, with queue [A, B] playing A, the list [Q, A, B, H, ...] gets B flagged and
     * nextItemIdx 2. The scan then sets currentItemIdx to the last row with a matching id and,
     * only without a queue, flags the row after it.
     */
    private void maintainCurrentPlayingState() {
        if(mediaItem != null) {
            int nextVideoIdx = 0;
            if(!mediaQueueList.isEmpty()) {
                if(mediaQueueList.get(0).id.equals(mediaItem.id)  && mediaQueueList.size() > 1) {
                    mediaQueueList.get(1).isPlayingNext = true;
                    nextItemIdx = 2;
                }  else {
                    mediaQueueList.get(0).isPlayingNext = true;
                    nextItemIdx = 1;
                }
            }
            for(int i = 0; i < originalVideoList.size(); i++) {
                if(originalVideoList.get(i).id.equals(mediaItem.id)) {
                    currentItemIdx = i;
                    nextVideoIdx = i + 1;
                    if((nextVideoIdx < originalVideoList.size()) && mediaQueueList.isEmpty()) {
                        originalVideoList.get(nextVideoIdx).isPlayingNext = true;
                        nextItemIdx = nextVideoIdx;
                    }
                }

            }
        }

    }

    /**
     * Copies the current constraints, changes only video_container, and applies the copy back.
     * Landscape pins the container's bottom to the parent and derives its width from its height at
     * 16:9, hiding the title and the ad. Portrait drops the bottom constraint and derives the
     * height from the width. The ad is shown again in portrait only if one was loaded.
     */
    private void adjustVideoSize(int orientation){

        ConstraintSet cl = new ConstraintSet();
        cl.clone(mainLayout);

        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
            cl.connect(R.id.video_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            cl.setDimensionRatio(R.id.video_container, "W,16:9");
            videoPlayingTitle.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            Picasso.get().load(R.drawable.icon_fullscreen_exit_nfl).into(fullScreenButton);

        } else {
            isFullScreen = false;
            cl.setDimensionRatio(R.id.video_container, "H,16:9");
            cl.clear(R.id.video_container, ConstraintSet.BOTTOM);
            videoPlayingTitle.setVisibility(View.VISIBLE);

            if(!noAds) {
                adContainer.setVisibility(View.VISIBLE);
            } else {
                adContainer.setVisibility(View.GONE);
            }
            Picasso.get().load(R.drawable.icon_fullscreen_enter_nfl).into(fullScreenButton);



        }

        cl.applyTo(mainLayout);

    }

    /**
     * Registers the three bus handlers each time the activity starts, since onStop unsubscribes
     * them. Each handler clears the bus's sticky event before acting, then routes list taps to
     * playVideoAtIndex, option taps to the options sheet and queue-clear requests to clearQueue.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if(subscriptions == null || !subscriptions.hasSubscriptions()) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(RxBus.getNamedInstance("VIDEO_Q_BUS")
                .register(VideoClickedEvent.class, new Action1<VideoClickedEvent>() {
                    @Override
                    public void call(VideoClickedEvent videoClickedEvent) {
                        RxBus.getNamedInstance("VIDEO_Q_BUS").removeLastStickyEvent();
                        playVideoAtIndex(videoClickedEvent.index, false);
                    }
                }));

        subscriptions.add(RxBus.getNamedInstance("MEDIA_PLAYER_OPTIONS")
                .register(MediaOptionClickEvent.class, new Action1<MediaOptionClickEvent>() {
                    @Override
                    public void call(MediaOptionClickEvent mediaOptionClickEvent) {
                        RxBus.getNamedInstance("MEDIA_PLAYER_OPTIONS").removeLastStickyEvent();
                        showMediaOptions(mediaOptionClickEvent.item);
                    }
                }));

        subscriptions.add(RxBus.getNamedInstance("MEDIA_PLAYER_QUEUE_CLEAR")
                .register(MediaQueueCacheClearEvent.class, new Action1<MediaQueueCacheClearEvent>() {
                    @Override
                    public void call(MediaQueueCacheClearEvent mediaQueueCacheClearEvent) {
                        RxBus.getNamedInstance("MEDIA_PLAYER_QUEUE_CLEAR").removeLastStickyEvent();
                        clearQueue();
                    }
                }));
    }

    /**
     * Empties the persisted queue, then strips the queue rows from the front of the list. The
     * header is removed first, which moves the queued rows to the front, and the subList clear
     * then drops that many rows. For example, [Q, A, B, H, x] becomes [A, B, H, x] and then [H,
     * x]. Afterwards the row following the current item's id is flagged as next.
     */
    private void clearQueue() {
        MediaQueueCache.getInstance(ImaVideoAutoPlayerActivity.this).clearMediaQueue(ImaVideoAutoPlayerActivity.this);

        if(!mediaQueueList.isEmpty()) {
            originalVideoList.remove(0);
            if(mediaQueueList.size() > 0) {
                originalVideoList.subList(0, mediaQueueList.size()).clear();
            }
            mediaQueueList.clear();
            mediaRecyclerViewAdapter.setItems(originalVideoList);
            mediaRecyclerViewAdapter.notifyDataSetChanged();

            if((getDuplicateMediaIndex() + 1) < originalVideoList.size()) {
                originalVideoList.get(getDuplicateMediaIndex() + 1).isPlayingNext = true;
                mediaRecyclerViewAdapter.notifyItemChanged(getDuplicateMediaIndex() + 1);
            }

        }

    }

    /**
     * firedFromCompletion is true when a player finished and asked for nextItemIdx; a non-empty
     * queue then takes priority, and the next queued item at row 1 plays. Otherwise index is a
     * tapped row, and a tapped header plays the row beneath it.
     */
    void playVideoAtIndex(int index, boolean firedFromCompletion) {

        if(firedFromCompletion && !mediaQueueList.isEmpty()) {

            // Dropping the finished queued item shifts the list so that row 1 holds the following
            // queued item. If that empties the queue, the queue header is removed as well.
            if(mediaItem.isMediaQueued) {
                removeFromMediaQueue(mediaItem);
            }

            if(!mediaQueueList.isEmpty()) {
                currentItemIdx = 1;
                mediaItem = originalVideoList.get(currentItemIdx);
                mediaItem.isPlayingNext = false;

                if(mediaItem.social.isShareable) {
                    shareButtonIcon.setVisibility(View.VISIBLE);
                } else {
                    shareButtonIcon.setVisibility(View.GONE);
                }
                DockedMediaPlayer.dockedMediaItem = mediaItem;

                // When a header follows the new item it was the last queued one, and the next row
                // comes from the autoplay part. If the same item also appears in the autoplay
                // list, the row after that copy is flagged. For example, [Q, B, H, x, B, y] flags
                // y at row 5; with no copy, the row after the header is flagged.
                if((originalVideoList.get(currentItemIdx + 1).isMediaListHeader) && (currentItemIdx + 2 < originalVideoList.size())) {

                    if(getDuplicateMediaIndex() >= 0 && currentItemIdx != getDuplicateMediaIndex()
                            && getDuplicateMediaIndex() + 1 < originalVideoList.size()) {
                        originalVideoList.get(currentItemIdx).isPlayingNext = false;
                        if(getDuplicateMediaIndex() + 1 < originalVideoList.size()) {
                            originalVideoList.get(getDuplicateMediaIndex() + 1).isPlayingNext = true;
                            nextItemIdx = getDuplicateMediaIndex() + 1;
                            mediaRecyclerViewAdapter.notifyItemChanged(getDuplicateMediaIndex() + 1);
                        }
                        originalVideoList.get(getDuplicateMediaIndex()).isPlayingNext = false;
                        mediaRecyclerViewAdapter.notifyItemChanged(currentItemIdx);
                        mediaRecyclerViewAdapter.notifyItemChanged(getDuplicateMediaIndex());

                    } else {

                        originalVideoList.get(currentItemIdx).isPlayingNext = false;

                        if((currentItemIdx + 2) < originalVideoList.size()) {
                            originalVideoList.get(currentItemIdx + 2).isPlayingNext = true;
                            mediaRecyclerViewAdapter.notifyItemChanged(currentItemIdx + 2);
                            nextItemIdx = currentItemIdx + 2;
                        }

                        mediaRecyclerViewAdapter.notifyItemChanged(currentItemIdx);
                    }

                } else {
                    // Another queued item follows directly, so that row becomes next.
                    originalVideoList.get(currentItemIdx).isPlayingNext = false;
                    originalVideoList.get(currentItemIdx + 1).isPlayingNext = true;

                    mediaRecyclerViewAdapter.notifyItemChanged(currentItemIdx);
                    mediaRecyclerViewAdapter.notifyItemChanged(currentItemIdx + 1);

                    nextItemIdx = currentItemIdx + 1;
                }

            } else {
                // the queue was emptied, so the queue header and the finished item are gone from the list
                playFromUpcomingList(index - 2);
            }

        }else if (originalVideoList.get(index).isMediaListHeader) {
            playFromUpcomingList(index + 1);
        } else {
            playFromUpcomingList(index);
        }


        // The player is chosen by the type of the newly selected item. Switching between audio and
        // video tears down the other client, while staying on the same type reuses the existing
        // fragment.
        if(mediaItem.type == MediaItem.Type.AUDIO) {
            setUpAudioPlayerClient(firedFromCompletion);
        } else {
            setUpVideoPlayerClient();
        }

        videoPlayingTitle.setText(mediaItem.title);

    }

    /**
     * Returns the last row whose id matches the playing item, or -1 if there is none. Because
     * autoplay rows come after queued rows, a queued item that also appears in the autoplay list
     * resolves to its autoplay copy.
     */
    private int getDuplicateMediaIndex () {
        int result = -1;
        for(int i = 0; i < originalVideoList.size(); i++) {
            if(mediaItem.id.equals(originalVideoList.get(i).id)) {
                result = i;
            }
        }

        return result;
    }

    /**
     * Moves playback to row index. It first clears the next flag on the old next row, which is the
     * row after the current item, or after the item's autoplay copy when a header follows. Row 0
     * is a header once the list is built, so only positive indexes have their own flag cleared
     * before the item is taken from that row.
     */
    private void playFromUpcomingList (int index) {
        Log.d(TAG, "playFromUpcomingList() called with: index = [" + index + "]");
        if((currentItemIdx + 1) < originalVideoList.size()) {
            if((originalVideoList.get(currentItemIdx + 1).isMediaListHeader) && (currentItemIdx + 2) < originalVideoList.size()){
                if(getDuplicateMediaIndex() >= 0 && currentItemIdx != getDuplicateMediaIndex()) {
                    if((getDuplicateMediaIndex() + 1) < originalVideoList.size()) {
                        originalVideoList.get(getDuplicateMediaIndex() + 1).isPlayingNext = false;
                        mediaRecyclerViewAdapter.notifyItemChanged(getDuplicateMediaIndex() + 1);
                    }
                }
            }  else {
                originalVideoList.get(currentItemIdx + 1).isPlayingNext = false;
                mediaRecyclerViewAdapter.notifyItemChanged(currentItemIdx + 1);
            }
        }

        if(index > 0) {
            originalVideoList.get(index).isPlayingNext = false;
            mediaRecyclerViewAdapter.notifyItemChanged(index);
        }

        currentItemIdx = index;
        mediaItem = originalVideoList.get(currentItemIdx);

        DockedMediaPlayer.dockedMediaItem = mediaItem;

        if(mediaItem.social.isShareable) {
            shareButtonIcon.setVisibility(View.VISIBLE);
        } else {
            shareButtonIcon.setVisibility(View.GONE);
        }

        // Without a queue, the row after the new item is flagged next, skipping one header row.
        // For example, index 5 followed by a header flags row 7 and sets nextItemIdx to 7. The
        // list then scrolls so that index + 1 is at the top. With a queue, the first queued row,
        // row 1, is next.
        if(((index + 1) < originalVideoList.size()) && mediaQueueList.isEmpty()) {
            int j;
            if((originalVideoList.get(index + 1).isMediaListHeader) && ((j = index + 2) < originalVideoList.size())
             ) {

                originalVideoList.get(j).isPlayingNext = true;
                mediaRecyclerViewAdapter.notifyItemChanged(j);
                nextItemIdx = index + 2;
            } else {
                originalVideoList.get(index + 1).isPlayingNext = true;
                mediaRecyclerViewAdapter.notifyItemChanged(index + 1);
                nextItemIdx = index + 1;
            }
            ((LinearLayoutManager) Objects.requireNonNull(upNextRecyclerView.getLayoutManager())).scrollToPositionWithOffset(index + 1, 0);

        } else if (!mediaQueueList.isEmpty()) {
            nextItemIdx = 1;
            originalVideoList.get(1).isPlayingNext = true;
            mediaRecyclerViewAdapter.notifyItemChanged(nextItemIdx);
        }

    }



    /**
     * Only the item and its index go into the bundle. The static lists survive an in-process
     * recreate on their own; after process death they start empty, and setupUpNextList fetches the
     * list again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_ITEM_IDX, currentItemIdx);
        outState.putSerializable(KEY_CURRENT_MEDIA_ITEM, mediaItem);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs only for configuration changes the activity handles itself. Anything that is not a
     * video is pinned to portrait and skips the resize, so only video gets the landscape layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mediaItem==null || mediaItem.type!=MediaItem.Type.VIDEO) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        DLog.v(TAG, "onConfig changed:"+((newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) ? "landscape" : "portrait"));
            adjustVideoSize(newConfig.orientation);

    }



    /**
     * Both docked players are hidden while the full player is in front, and the screen stays on
     * until onPause clears the flag.
     */
    @Override
    protected void onResume () {
        DockedMediaPlayer.INSTANCE.showVideoDockedPlayer(false);
        DockedMediaPlayer.INSTANCE.showAudioDockedPlayer(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();

    }

    @Override
    protected void onPause () {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();

    }

    /**
     * Ends the bus, ad and fetch subscriptions. The docked video stays visible only when the user
     * minimized, and is hidden otherwise.
     */
    @Override
    protected void onStop() {

        if(subscriptions != null) {
            subscriptions.unsubscribe();
        }

        if (!isMinimized){
            DockedMediaPlayer.INSTANCE.showVideoDockedPlayer(false);
        } else {
            DockedMediaPlayer.INSTANCE.showVideoDockedPlayer(true);
        }

        super.onStop();
    }

    /**
     * Removes the player fragments. Audio is cleaned up only when not minimized, so minimized
     * audio keeps playing in the docked player. Clearing the shared list makes the next launch
     * rebuild it from the network and the queue cache.
     */
    @Override
    protected void onDestroy() {

        if(playerClient != null) {
            getSupportFragmentManager().beginTransaction().remove((Fragment) playerClient).commitAllowingStateLoss();
        }

        if (audioPlayerClient != null) {
            if (!isMinimized){
                audioPlayerClient.playerCleanup();
            }

            getSupportFragmentManager().beginTransaction().remove((Fragment) audioPlayerClient).commitAllowingStateLoss();
        }

        originalVideoList.clear();
        super.onDestroy();
    }





    @Override
    public String getAnalyticsMinorString() {
        return analyticsMinorRes;
    }

    /**
     * The share's analytics resources come from the playing item, while the shared content comes
     * from the argument, which may be the options row.
     */
    private void shareButtonAction(MediaItem mediaItem) {
        ShareLauncher sl = new ShareLauncher(this, this.mediaItem.getResourceMajor(), this.mediaItem.getResourceMinor());
        sl.setShareData(mediaItem);
        sl.systemShare();
        closeMediaOptions();
    }

    private void closeMediaOptions() {
        mediaPlayerOptionsContainer.setVisibility(View.GONE);
    }

    /**
     * Toggles the row's queued state in both the in-memory lists and the persisted queue cache,
     * then closes the options sheet.
     */
    private void addToQueueAction(MediaItem mediaItem) {

        if(mediaItem.isMediaQueued) {
            removeFromMediaQueue(mediaItem);
            MediaQueueCache.getInstance(this).removeMediaItem(mediaItem.id, this);

        } else {
            mediaItem.isMediaQueued = false;
            MediaQueueCache.getInstance(ImaVideoAutoPlayerActivity.this).storeMediaQueue(mediaItem, ImaVideoAutoPlayerActivity.this);
            addToMediaQueue(mediaItem);
        }

        closeMediaOptions();
    }

    /**
     * For an empty queue, the old next row is unflagged, the queue header goes in at row 0 and the
     * item at row 1, which becomes next. Otherwise the item is appended to the queue and inserted
     * at the row equal to the new queue size, just below the last queued row. For example, adding
     * C to [Q, A, B, H] inserts at row 3 and gives [Q, A, B, C, H].
     */
    private void addToMediaQueue(MediaItem mediaItem) {

        mediaItem.isMediaQueued = true;

        if(mediaQueueList.isEmpty()) {

            originalVideoList.get(nextItemIdx).isPlayingNext = false;
            originalVideoList.add(0, getHeaderItem(true));
            originalVideoList.add(1, mediaItem);
            mediaItem.isPlayingNext = true;
            mediaQueueList.add(mediaItem);

        } else {
            // A next pointer beyond row 2 lies in the autoplay part, which a queued item now
            // outranks, so its flag is cleared.
            if(nextItemIdx > 2) {
                originalVideoList.get(nextItemIdx).isPlayingNext = false;
                mediaRecyclerViewAdapter.notifyItemChanged(nextItemIdx);

            }

            mediaQueueList.add(mediaItem);

            if(mediaQueueList.size() > 1 && mediaQueueList.get(0).id.equals(this.mediaItem.id)) {
                mediaQueueList.get(1).isPlayingNext = true;
                nextItemIdx = 2;
            }
            originalVideoList.add(mediaQueueList.size(), mediaItem);
        }

        mediaRecyclerViewAdapter.setItems(originalVideoList);
        mediaRecyclerViewAdapter.notifyDataSetChanged();


    }

    /**
     * Queue position p maps to list row p + 1 because the queue header sits at row 0. For example,
     * removing B from queue [A, B, C] removes list row 2. When the queue empties, the header at
     * row 0 goes too. The adapter is then reset with the full list.
     */
    private void removeFromMediaQueue(MediaItem mediaItem) {
        mediaItem.isMediaQueued = false;
        mediaItem.isPlayingNext = false;

        int queuePosition = getQueuedIndex(mediaItem.id);
        MediaQueueCache.getInstance(ImaVideoAutoPlayerActivity.this).removeMediaItem(mediaItem.id, ImaVideoAutoPlayerActivity.this);
        mediaQueueList.remove(queuePosition);
        originalVideoList.remove(queuePosition + 1);
        if(mediaQueueList.isEmpty()) {
            originalVideoList.remove(0);
        }

        mediaRecyclerViewAdapter.setItems(originalVideoList);
        mediaRecyclerViewAdapter.notifyDataSetChanged();

    }

    /**
     * Linear search by id. An id that is not in the queue yields 0.
     */
    private int getQueuedIndex(String id) {
        for (int i = 0; i < mediaQueueList.size(); i++) {
            if(mediaQueueList.get(i).id.equals(id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The row's queued flag is refreshed from the persisted cache before the sheet is drawn. The
     * add or remove control is hidden for the playing item itself, and its icon and label follow
     * the queued flag.
     */
    private void showMediaOptions(MediaItem mediaItem) {
        optionsMediaItem = mediaItem;

        if(isMediaQueued(mediaItem.id)) {
            mediaItem.isMediaQueued = true;
        }

        if(mediaItem.id.equals(this.mediaItem.id)) {
            addToQueueText.setVisibility(View.GONE);
            addToQueueIcon.setVisibility(View.GONE);
        }
        else {
            addToQueueText.setVisibility(View.VISIBLE);
            addToQueueIcon.setVisibility(View.VISIBLE);
        }

        if(mediaItem.isMediaQueued) {
            Picasso.get().load(R.drawable.icon_remove_queue).into(addToQueueIcon);
            addToQueueText.setText(getString(R.string.remove_from_queue));

        } else {
            Picasso.get().load(R.drawable.icon_add_to_queue).into(addToQueueIcon);
            addToQueueText.setText(getString(R.string.add_to_queue));
        }

        mediaPlayerOptionsContainer.setVisibility(View.VISIBLE);
    }

    private boolean isMediaQueued (String id) {
        return MediaQueueCache.getInstance(this).isMediaItemQueued(id);
    }

    @Override
    protected String getAdobePageDetail() {
        return this.mediaItem==null? "" : this.mediaItem.title;
    }

    @Override
    public Object getAnalyticsExtraDataObject() {
        return this.mediaItem;
    }

    /**
     * Reports whether any row exists past the current one. For example, currentItemIdx 9 in a
     * 10-row list gives false.
     */
    @Override
    public boolean onMediaCompleted() {

        return (currentItemIdx + 1 < originalVideoList.size());
    }

    /**
     * Advances as a completion, so a non-empty queue takes priority over nextItemIdx inside
     * playVideoAtIndex.
     */
    @Override
    public void onNextVideoRequested() {
        playVideoAtIndex(nextItemIdx, true);
    }

    @Override
    public void onNextAudioRequested() {
        // Unlike the video path, the request is ignored when nextItemIdx lies past the end of the
        // list.
        if (nextItemIdx<originalVideoList.size()) playVideoAtIndex(nextItemIdx, true);
    }

    /**
     * Starts a fresh list: a queue header and the cached queue when the queue is non-empty, then
     * always the autoplay header. Stale next flags on queued items are cleared because
     * maintainCurrentPlayingState sets them again. The unconditional header also keeps the list
     * non-empty, so the setupUpNextList call after the fetch does not fetch again.
     */
    private void getQueuedMediaList() {
        originalVideoList = new ArrayList<>();
        mediaQueueList = MediaQueueCache.getInstance(this).getMediaQueueList();
        for (MediaItem m: mediaQueueList) m.isPlayingNext = false;

        if (!mediaQueueList.isEmpty()) {
            addHeaderItem(true);
            originalVideoList.addAll(mediaQueueList);
        }

        addHeaderItem(false);

    }

    private void addHeaderItem(boolean isQueue) {
        originalVideoList.add(getHeaderItem(isQueue));
    }

    /**
     * Header rows are MediaItems built from an empty Node and marked isMediaListHeader;
     * hasHeaderAction is true only for the queue header.
     */
    private MediaItem getHeaderItem (boolean isQueue) {
        MediaItem mediaItemQueue = new MediaItem(new Node());

        mediaItemQueue.isMediaListHeader = true;
        mediaItemQueue.hasHeaderAction = isQueue;


        return mediaItemQueue;
    }

    /**
     * Fetches the autoplay list off the main thread and builds the rows on the main thread. Only
     * VIDEO and AUDIO items are kept and flagged as autoplay items. A failed fetch is only logged,
     * which leaves the list as it was.
     */
    private void loadShortList(){
        subscriptions.add(
                this.getShortListObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<MediaData>() {
                                @Override
                                public void call(MediaData mediaGroups) {

                                    getQueuedMediaList();

                                    for(MediaGroup g: mediaGroups)
                                        for(MediaItem m: g) {
                                            if (m.type == MediaItem.Type.VIDEO || m.type == MediaItem.Type.AUDIO) {
                                                m.isMediaAutoplayItem = true;
                                                originalVideoList.add(m);
                                            }
                                        }

                                    // need to update the recyclerview here
                                    setupUpNextList();
                                }
                            }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Log.e(TAG, throwable.getMessage());
                                }
                            }
                        )
        );
    }

    /**
     * The blocking OkHttp call runs inside map, so it executes on the io scheduler chosen by the
     * subscriber. A non-success status or an IO or state exception yields MediaData built from an
     * empty Node instead of an error.
     */
    private Observable<MediaData> getShortListObservable ()
    {

        return getFullUrlObservable().map(new Func1<String, MediaData>() {
            @Override
            public MediaData call(String s) {
                OkHttpClient client = OkConnectionFactory.getCachedClient();

                final Request request =
                        new Request.Builder()
                                .url(s)
                                .headers(
                                        Headers.of(
                                                ConnectionFactory.DEFAULT_HEADERS))
                                .build();


                try {

                    DLog.v("RxLoad","Requesting: "+request.url().toString());
                    Response response =  client.newCall(request).execute();

                    if (response.isSuccessful())
                    {

                        MediaData data = new MediaData(NodeFactory.nodeFromBytes(response.body().bytes()));
                        response.close();
                        return data;
                    }

                }catch (IOException | IllegalStateException e){
                    // fall through to empty data
                }
                return new MediaData(new Node());
            }
        });
    }

    /**
     * The source path is the item's sourceListPath when set, else the video filter resource
     * followed by the media-type suffix. Each zipWith pairs single-value observables, so exactly
     * one URL comes out, with default, additional and, when the flag is true, geo query parameters
     * appended in that order. The protected hooks let subclasses change the extra parameters.
     */
    protected Observable<String> getFullUrlObservable(){

        final String LOADING_PATH_FILTER = "media-type/V";
        String sourceFall = getString(R.string.LOADING_PATH_FILTER_VIDEO) + LOADING_PATH_FILTER;
        String source = (mediaItem==null || TextUtils.isEmpty(mediaItem.sourceListPath) ? sourceFall : mediaItem.sourceListPath);

        return Observable.just(BaseConfig.getBaseUrl() + source)
                .zipWith(this.getDefaultParametersMapObservable(), new Func2<String, Map<String, String>, String>() {
                    @Override
                    public String call(String url, Map<String, String> defaultParams) {
                        return ConnectionFactory.addQueryParameters(url, defaultParams);
                    }
                })
                .zipWith(this.getAdditionalParametersMapObservable(), new Func2<String, Map<String, String>, String>() {
                    @Override
                    public String call(String url, Map<String, String> additionalParams) {
                        return ConnectionFactory.addQueryParameters(url, additionalParams);
                    }
                })
                .zipWith(this.getShouldAddGeoParametersObservable(), new Func2<String, Boolean, String>() {
                    @Override
                    public String call(String url, Boolean addGeoParams) {
                        return (addGeoParams ? ConnectionFactory.addQueryParameters(url, ConnectionFactory.getGeoParameters()) : url);
                    }
                });
    }

    private Observable<? extends Map<String, String>> getDefaultParametersMapObservable() {
        return Observable.just(ConnectionFactory.DEFAULT_PARAMETERS);
    }

    protected Observable<Boolean> getShouldAddGeoParametersObservable(){
        return Observable.just(true);
    }

    /**
     * fromCallable defers building the map until subscription, so the preview flag is read when
     * the request is made and not when the observable is created.
     */
    protected Observable<Map<String,String>> getAdditionalParametersMapObservable(){
        return Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
               HashMap<String,String> parameters = new HashMap<>();
               if (HiddenSettingsActivity.isInPreviewMode)
               {
                   parameters.put("preview","true");
               }
               return parameters;
            }
        });
    }



    /**
     * The audio fragment drives the seek bar and the elapsed and remaining time labels through
     * these host callbacks.
     */
    @Override
    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener changeObject) {
        audioSeekbar.setOnSeekBarChangeListener(changeObject);
    }

    @Override
    public void updatePlayerElapsedTime(String time) {
        audioTimeElapsed.setText(time);

    }

    @Override
    public void updatePlayerRemainingTime(String time) {
        audioTimeRemaining.setText(time);

    }

    @Override
    public void updatePlayerProgress(int progress) {
        audioSeekbar.setProgress(progress);

    }

    @Override
    public void updatePlayerSeekBarMax(int max) {
        audioSeekbar.setMax(max);

    }


    /**
     * isStopped true shows the play icon and play description; false shows pause.
     */
    @Override
    public void setPlayPauseState(boolean isStopped) {

        if (isStopped){
            Picasso.get().load(R.drawable.icon_play_large).into(audioPlayPauseButton);
            audioPlayPauseButton.setContentDescription(getString(R.string.acc_audio_activity_play));
        } else {
            Picasso.get().load(R.drawable.icon_pause_small).into(audioPlayPauseButton);
            audioPlayPauseButton.setContentDescription(getString(R.string.acc_audio_actiivty_pause));

        }
    }

    @Override
    public void updateInfoPager(int position) {
        pageControl.setSelected(position);
    }



    @Override
    public String getAnalyticsMajorString() {
        return "AUTOPLAY_VIDEO";
    }

    @Override
    public HashMap<String, String> getLoadedAdobeExtraVars() {
        return null;
    }
}
