/*
 * Plays one camera-angle video from a list passed in the launching Intent, and lets horizontal
 * swipes switch to the previous or next angle. onCreate reads the extras, then either calls setup
 * directly or, for flagged videos, runs a blocking lookup on a background thread that replaces url
 * with a location from a JSON reply and posts setup back to the UI thread. setup inflates the
 * layout, and initVideoPlayer makes this activity the player's prepared, error and completion
 * listener; each of these callbacks forwards to an optional video tracker. A swipe launches a
 * fresh instance at the neighbouring index and finishes the current one, and completion finishes
 * the activity. onCreate also reports one loyalty action, chosen by the analytics major string.
 */
package com.belravel.nba.mobile.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.live.cameras.FencedCameraSelectionActivity;
import com.belravel.nba.mobile.live.cameras.data.CustomCameraAngle;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.sobek.agent.android.trackers.VideoTrackerCallbacks;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple activity for playing a URL video
 */

public class CustomVideoPlayerActivity  extends YinzActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
{
    public static final String EXTRA_URL = "Video player activity extra url";
    /**
     * Required ArrayList of CustomCameraAngle entries. onCreate reads the entry at
     * EXTRA_MEDIA_INDEX with no null or range check, so callers must supply a non-empty list and a
     * valid index.
     */
    public static final String EXTRA_MEDIA_DATA = "List of video url and title";
    /**
     * Position in the EXTRA_MEDIA_DATA list to play, defaulting to 0. Swipes pass the neighbouring
     * position back in through this key.
     */
    public static final String EXTRA_MEDIA_INDEX = "Selected camera angle";
    /**
     * When true, the chosen entry's url is not played directly. It is fetched on a background
     * thread, and the media.ref of the JSON reply becomes the played location.
     */
    public static final String EXTRA_TURNER_VIDEO = "Video player activity boolean is turner video";
    /**
     * Compared in onCreate against four analytics string resources to pick which loyalty action to
     * report. If absent, the video-on-demand resource is used.
     */
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";
    public static final String EXTRA_ANALYTICS_VIDEO_TITLE = "Video player activity extra analytics video title";
    /**
     * initVideoPlayer starts the video tracker only when this is true.
     */
    public static final String EXTRA_IS_LIVE = "Video player activity extra boolean is live";

    private VideoView videoView;
    private ProgressSpinner spinner;
    private View spinnerFrame;
    private String url; //Replaced by the url provided by Turner for Turner videos; otherwise the url provided as an extra.
    private ArrayList<CustomCameraAngle> data;
    private String video_title;
    private String analyticsMajorRes;
    private String analyticsMinorRes;
    /**
     * Index into data. After a backward swipe it can briefly be negative, until
     * createPlayerActivity wraps it back into 0 to size-1.
     */
    private int cameraIndex;
    private TextView cameraTitle;
    private boolean isTurnerVideo;
    private boolean isVodReferrer;
    /**
     * Non-null only when initVideoPlayer started tracking. Every later tracker call checks it
     * first.
     */
    private boolean isLiveStream;private VideoTrackerCallbacks sobekCallback;
    /**
     * onTouchEvent feeds it every touch, so MyGestureListener can recognise flings.
     */
    private GestureDetector detector;

    /**
     * Reads all extras into fields before calling the base onCreate. It then either plays the
     * entry at once or resolves its location remotely first, and finally reports a loyalty action.
     * An absent title extra becomes an empty string, so the reported action never carries a null
     * title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        data = intent.getParcelableArrayListExtra(EXTRA_MEDIA_DATA);
        cameraIndex = intent.getIntExtra(EXTRA_MEDIA_INDEX, 0);
        url = data.get(cameraIndex).url;
        isTurnerVideo = intent.getBooleanExtra(EXTRA_TURNER_VIDEO, false);
        analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
        isLiveStream = intent.getBooleanExtra(EXTRA_IS_LIVE, false);

        if(intent.hasExtra(EXTRA_ANALYTICS_VIDEO_TITLE)) {
            video_title = intent.getStringExtra(EXTRA_ANALYTICS_VIDEO_TITLE);
        } else {
            video_title = "";
        }

        super.onCreate(savedInstanceState);

        detector = new GestureDetector(this, new MyGestureListener());

        // The remote lookup does network I/O, so it runs on a plain thread. setup is later posted
        // back to the UI thread, because the layout must be inflated there.
        if (isTurnerVideo)
        {
            showSpinner();
            new Thread(){
                public void run() {
                    requestTurnerVideoSync(url);
                }
            }.start();
        } else {
            setup(url);
        }

        // The four major resource strings are fetched once so that analyticsMajorRes can be
        // matched by value against each of them.
        String vod_major = this.getResources().getString(R.string.analytics_res_major_video_vod);
        String livemedia_major = this.getResources().getString(R.string.analytics_res_major_live_media_video);
        String liveangle_major = this.getResources().getString(R.string.analytics_res_major_video_live_play);
        String replay_major = this.getResources().getString(R.string.analytics_res_major_video_replay_play);

        if(analyticsMajorRes == null) {
            //Make sure to set a default value
            analyticsMajorRes = vod_major;
        }

        // Only the first matching resource reports an action. A major string that matches none of
        // the four reports nothing. The minor string is passed through as given and may be null.
        if (analyticsMajorRes.equals(vod_major)) {

                LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.PLAY_VIDEO, video_title, analyticsMinorRes));

        } else if (analyticsMajorRes.equals(livemedia_major)) {

                LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.LIVE_MEDIA, video_title, analyticsMinorRes));

        } else if (analyticsMajorRes.equals(liveangle_major)) {

                LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.LIVE_ANGLE, video_title, analyticsMinorRes));

        } else if (analyticsMajorRes.equals(replay_major)) {

                LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.WATCH_REPLAY, video_title, analyticsMinorRes));

        }
    }

    /**
     * Hands every event to the gesture detector first so that swipes can switch angles. It then
     * toggles the camera title, so any touch that reaches the activity also flashes or hides the
     * title.
     */
    public boolean onTouchEvent(MotionEvent event){
        this.detector.onTouchEvent(event);
        showCameraTitle();
        return super.onTouchEvent(event);
    }

    /**
     * Turns a horizontal fling into a move to the previous or next camera angle, wrapping around
     * at either end of the list.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        // Detects horiz swipes left and right

        private static final float MIN_SWIPE_LENGTH = 100;
        private static final float MIN_SNAP_VELOCITY = 50;

        /**
         * A fling counts only if its horizontal speed exceeds MIN_SNAP_VELOCITY (50) and its
         * horizontal travel exceeds MIN_SWIPE_LENGTH (100); vertical movement is ignored. For
         * example, a drag from x=300 to x=150 at 400 px/s covers a distance of 150, so it is
         * accepted as right-to-left.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            final float distance = Math.abs(e1.getX() - e2.getX());

            if ((Math.abs(velocityX) > MIN_SNAP_VELOCITY) &&
                    (distance > MIN_SWIPE_LENGTH)) {

                // Left-to-right steps back one entry. Java's % keeps the sign of the left operand,
                // so from index 0 with 3 entries this yields -1, which createPlayerActivity turns
                // into 2.
                if (e1.getX() < e2.getX()) {
                    // left to right swipe
                    cameraIndex = (cameraIndex - 1) % data.size();
                    createPlayerActivity();
                    Log.d("SWIPE", "Left to Right swipe performed, camera index ["+cameraIndex+"], [" + distance + "]");
                }

                // Right-to-left steps forward one entry: from index 2 with 3 entries, (2 + 1) % 3
                // wraps to 0. At most one branch runs, because equal x values cannot pass the
                // distance test.
                if (e1.getX() > e2.getX()) {
                    // right to left swipe
                    cameraIndex = (cameraIndex + 1) % data.size();
                    createPlayerActivity();
                    Log.d("SWIPE", "Right to Left swipe performed, camera index ["+cameraIndex+"]");
                }

                return true;
            }

            // Returning false leaves slow or short flings unhandled.
            return false;
        }
    }


    /**
     * Blocking, so it must run off the UI thread. It succeeds only when the GET returns 200 with a
     * body whose JSON status is "success"; media.ref then replaces url and setup runs on the UI
     * thread. Any other code or status, or a missing field (getString and getJSONObject throw
     * JSONException), goes to turnerError.
     */
    private void requestTurnerVideoSync(String turner_url){
        DLog.v("Turner url: " + turner_url);
        Connection conn = ConnectionFactory.getConnection(turner_url, ConnectionFactory.RequestMethod.GET, null, null, null, false, false, true, 30000, 30000);
        if ((conn.code == 200) && conn.data != null){
            String response = new String(conn.data);
            DLog.v("TURNER RESPONSE: " + response);
            try{
                JSONObject jResponse = new JSONObject(response);
                String status = jResponse.getString("status");
                if(status!= null && status.equals("success")){
                    JSONObject media = jResponse.getJSONObject("media");
                    url = media.getString("ref");
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            setup(url);
                        }
                    });
                } else {
                    turnerError();
                }
            }
            catch(JSONException e){
                turnerError();
                e.printStackTrace();
            }
        } else {
            DLog.v("TURNER Error code: " + conn.code);
            turnerError();
        }
    }

    /**
     * Shared failure path for the lookup. It tells the user and hides the spinner through the UI
     * thread; setup never runs, so no player view exists.
     */
    private void turnerError(){
        Popup.popup(this, "Error Retrieving Video", "There was an error retrieving the video. Please try again later.");
        postHideSpinner();
    }

    /**
     * Must run on the UI thread. It inflates the player layout and binds the views before
     * initVideoPlayer, which relies on videoView and cameraTitle being non-null.
     */
    private void setup(String url){
        setContentView(R.layout.custom_video_player_activity);
        spinner = (ProgressSpinner)super.findViewById(R.id.video_activity_spinner);
        spinnerFrame = super.findViewById(R.id.video_activity_spinner_frame);
        videoView = (VideoView)findViewById(R.id.video_player_video);
        cameraTitle = (TextView)findViewById(R.id.camera_title);
        initVideoPlayer(url);
    }

    /**
     * Starts tracking for live streams and attaches controls and the three listeners. It then sets
     * the source, shows the title and spinner, and starts playback; onPrepared later hides the
     * spinner.
     */
    @SuppressWarnings("deprecation")
    private void initVideoPlayer(String url)
    {
        // Returns silently if the layout provided no video view.
        if (videoView == null)
        {
            return;
        }

        //Only track livestreams
        try{
            if (FencedCameraSelectionActivity.SOBEK_TRACKING_ENABLED && isLiveStream) {
                // Passes the field url, which on both setup paths equals the parameter.
                sobekCallback = FencedCameraSelectionActivity.sobekAgent.getVideoTracker().startTracking(videoView, this.url,
                        5, TimeUnit.SECONDS);
            }
        }
        catch (Exception e) {
            // Ensure Sobek does not crash the app under any circumstances
            e.printStackTrace();
        }

        MediaController mediaController = new MediaController( this);

        videoView.setMediaController(mediaController);

        // All three callbacks go to this activity, which forwards each one to the tracker before
        // doing its own handling.
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);

        videoView.setOnErrorListener(this);

        // When Config.CANNED is set, the string is parsed into a Uri; otherwise it is handed over
        // as a path.
        if (Config.CANNED)
        {
            videoView.setVideoURI(Uri.parse(url));
        }
        else
        {
            videoView.setVideoPath(url);
        }

        // The title comes from cameraIndex, not from url, so it matches the list entry even after
        // the lookup has replaced url.
        cameraTitle.setText(data.get(cameraIndex).title);

        // The spinner stays up until onPrepared or onError posts postHideSpinner.
        showSpinner();
        videoView.start();
    }

    @Override
    protected void onStop()
    {
        //Stop video playback after leaving the activity.
        if(videoView != null)
            videoView.stopPlayback();
        super.onStop();
    }

    /**
     * Adds nothing to the base class. Playback that was paused or stopped earlier is not restarted
     * here.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Pauses on every pause; onStop then stops playback fully.
     */
    @Override
    protected void onPause()
    {
        if (videoView != null)
        {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        //Stop the Sobek video tracker
        if(FencedCameraSelectionActivity.SOBEK_TRACKING_ENABLED){
            try{
                // Non-null only for live streams tracked while tracking was enabled, so other
                // videos skip stopTracking.
                if(sobekCallback!=null){
                    FencedCameraSelectionActivity.sobekAgent.getVideoTracker().stopTracking();
                }
            } catch (Exception e) {
                // Ensure Sobek does not crash the app under any circumstances
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Forwards the error codes to the tracker, then hides the spinner. Returning false means this
     * listener does not claim the error, so the player's default error handling still applies.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        if(FencedCameraSelectionActivity.SOBEK_TRACKING_ENABLED) {
            try {
                if (sobekCallback != null) {
                    sobekCallback.onError(what, extra);
                }
            } catch (Exception e) {
                // Ensure Sobek does not crash the app under any circumstances
                e.printStackTrace();
            }
        }
        postHideSpinner();
        DLog.v("ON ERROR: what: " + what + " extra: " + extra);

        return false;
    }

    /**
     * Called when playback is ready. The tracker is told first, then the spinner is hidden, which
     * through hideSpinner also shows the camera title for three seconds.
     */
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        if(FencedCameraSelectionActivity.SOBEK_TRACKING_ENABLED) {
            try {
                if (sobekCallback != null) {
                    sobekCallback.onPrepared(mp);
                }
            } catch (Exception e) {
                // Ensure Sobek does not crash the app under any circumstances
                e.printStackTrace();
            }
        }

        DLog.v("Prepared mp for url: mp: " + mp.hashCode() + " url: " + url);
        postHideSpinner();
    }

    /**
     * End of playback closes the player. The tracker is told, then
     * NavigationManager.removeActivity is called before finish.
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        if(FencedCameraSelectionActivity.SOBEK_TRACKING_ENABLED) {
            try {
                if (sobekCallback != null) {
                    sobekCallback.onCompletion();
                }
            } catch (Exception e) {
                // Ensure Sobek does not crash the app under any circumstances
                e.printStackTrace();
            }
        }

        NavigationManager.removeActivity(this);
        this.finish();
    }

    /**
     * Starts animation on the modal, center-screen spinner to provide UI feedback to the user that the video is loading
     */
    protected void showSpinner(){
        if(spinnerFrame!=null && spinner!=null){
            spinnerFrame.setVisibility(View.VISIBLE);
            spinner.startAnimation();
        }
    }

    /**
     * Stops animation on the modal spinner
     */
    protected void hideSpinner(){
        // Besides hiding the spinner, this shows the camera title and schedules it to become
        // invisible 3000 ms later, so each load ends with the angle name shown briefly.
        if(cameraTitle != null) {
            cameraTitle.setVisibility(View.VISIBLE);
            cameraTitle.postDelayed(new Runnable(){
                public void run(){
                    cameraTitle.setVisibility(View.INVISIBLE);
                }
            }, 3000);
        }

        if(spinnerFrame!=null && spinner!=null){
            spinnerFrame.setVisibility(View.GONE);
            spinner.stopAnimation();
        }
    }

    /**
     * Toggles the title. If it is hidden, it is shown and hidden again after 3000 ms; if it is
     * visible, it is hidden at once.
     */
    private void showCameraTitle(){
        if(cameraTitle == null) {
            return;
        }
        if(cameraTitle.getVisibility() == View.INVISIBLE) {
            cameraTitle.setVisibility(View.VISIBLE);
            cameraTitle.postDelayed(new Runnable() {
                public void run() {
                    cameraTitle.setVisibility(View.INVISIBLE);
                }
            }, 3000);
        } else {
            cameraTitle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts the animation on the modal spinner on the UI thread.
     */
    protected void postShowSpinner(){
        // Lets background threads show the spinner, because showSpinner touches views and must run
        // on the UI thread.
        this.runOnUiThread(new Runnable()
        {
            public void run()
            {
                showSpinner();
            }

        });
    }

    /**
     * Counterpart of {@link #postShowSpinner()}.
     * Stops the animation on the modal spinner on the UI thread.
     */
    protected void postHideSpinner(){
        // Called from the lookup thread and from player callbacks, so hiding always happens on the
        // UI thread.
        this.runOnUiThread(new Runnable()
        {
            public void run()
            {
                hideSpinner();
            }

        });
    }

    /**
     * Never null after onCreate, because a missing major string defaults to the video-on-demand
     * resource.
     */
    public String getAnalyticsMajorString() {
        return analyticsMajorRes;
    }

    /**
     * May be null, because onCreate stores the extra as given.
     */
    public String getAnalyticsMinorString() {
        return analyticsMinorRes;
    }

    /**
     * Switches angle by replacing this activity: it starts a new instance with the same list at
     * the new index and finishes itself, so swiping does not stack players. Only the list, the
     * index and the analytics strings are carried over; the new instance falls back to defaults
     * for the lookup flag, the live flag and the title.
     */
    protected void createPlayerActivity() {
        //Create another instance of CustomVideoPlayerActivity with different intent extras to be used for swiping purposes
        if(cameraIndex < 0) {
            // Wraps a negative index from a backward swipe; for example, -1 with 3 entries becomes
            // 2. Adding size once is enough, because the % step always gives a value above -size.
            cameraIndex += data.size();
        }
        Intent videoPlayerIntent = new Intent(this, CustomVideoPlayerActivity.class);
        videoPlayerIntent.putParcelableArrayListExtra(EXTRA_MEDIA_DATA, data);
        videoPlayerIntent.putExtra(EXTRA_MEDIA_INDEX, cameraIndex);
        videoPlayerIntent.putExtra(EXTRA_ANALYTICS_MAJOR_RES, analyticsMajorRes);
        videoPlayerIntent.putExtra(EXTRA_ANALYTICS_MINOR_RES, analyticsMinorRes);
        startActivity(videoPlayerIntent);
        finish();
    }
}
