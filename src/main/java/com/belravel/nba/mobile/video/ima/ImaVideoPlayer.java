package com.belravel.nba.mobile.video.ima;

import android.net.Uri;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.belravel.common.android.util.DLog;

import java.util.Map;

/**
 * Plays content and ads in one VideoPlayerInterface for ImaController: content is paused (its
 * position kept) while an ad plays and resumed from there afterwards; a completion is reported as
 * the end of the ad or of the content, whichever was playing.
 */
public class ImaVideoPlayer implements VideoAdPlayer, ContentProgressProvider {

    public interface OnContentCompleteListener {
        void onContentComplete();
    }

    public interface OnAdCompleteListener {
        void onAdComplete();
    }

    private final VideoPlayerInterface player;
    private final ViewGroup adUiContainer;
    private final boolean isLiveStream;

    private OnContentCompleteListener onContentCompleteListener;
    private OnAdCompleteListener onAdCompleteListener;

    private String contentVideoPath;
    private Map<String, String> contentHeaders;
    private boolean isAdDisplayed;
    private int savedPosition;

    private final VideoPlayerInterface.PlayerCallback playerCallback = new VideoPlayerInterface.PlayerCallback() {
        @Override
        public void onPlay() {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onCompleted() {
            if (isAdDisplayed) {
                if (onAdCompleteListener != null) {
                    onAdCompleteListener.onAdComplete();
                }
            } else if (onContentCompleteListener != null) {
                onContentCompleteListener.onContentComplete();
            }
        }

        @Override
        public void onError() {
            DLog.v("ImaVideoPlayer", "playback error, ad displayed: " + isAdDisplayed);
        }
    };

    public ImaVideoPlayer(VideoPlayerInterface player, ViewGroup adUiContainer, boolean isLiveStream) {
        this.player = player;
        this.adUiContainer = adUiContainer;
        this.isLiveStream = isLiveStream;
    }

    public void init() {
        isAdDisplayed = false;
        savedPosition = 0;
        player.addPlayerCallback(playerCallback);
    }

    public void setOnContentCompleteListener(OnContentCompleteListener listener) {
        onContentCompleteListener = listener;
    }

    public void setOnAdCompleteListener(OnAdCompleteListener listener) {
        onAdCompleteListener = listener;
    }

    public void setContentVideoPath(String path) {
        setContentVideoPath(path, null);
    }

    public void setContentVideoPath(String path, Map<String, String> headers) {
        contentVideoPath = path;
        contentHeaders = headers;
    }

    public VideoAdPlayer getVideoAdPlayer() {
        return this;
    }

    public ContentProgressProvider getContentProgressProvider() {
        return this;
    }

    public ViewGroup getAdUiContainer() {
        return adUiContainer;
    }

    /** Keeps the content's position and stops it so the ad can use the player. */
    public void pauseContentForAdPlayback() {
        savePosition();
        isAdDisplayed = true;
        player.stopPlayback();
    }

    /** Loads the content again and plays it from where it was paused. */
    public void resumeContentAfterAdPlayback() {
        isAdDisplayed = false;
        if (contentVideoPath == null) {
            DLog.v("ImaVideoPlayer", "no content video to resume");
            return;
        }
        if (contentHeaders != null) {
            player.setVideoURI(Uri.parse(contentVideoPath), contentHeaders);
        } else {
            player.setVideoPath(contentVideoPath);
        }
        restorePosition();
        player.play();
    }

    public void savePosition() {
        savedPosition = player.getCurrentPosition();
    }

    /** A live stream has no position to go back to; it plays from the live edge. */
    public void restorePosition() {
        if (!isLiveStream) {
            player.seekTo(savedPosition);
        }
    }

    public void restorePosition(int position) {
        savedPosition = position;
        restorePosition();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void tearDown() {
        player.removeAllPlayerCallbacks();
        player.stopPlayback();
    }
}
