/*
 * Wraps VideoView so that its prepared, completion and error events all go through internal
 * listeners, which fan out to a list of PlayerCallback objects and keep a small playback state.
 * init installs those listeners through super, and the public setters for them throw, so outside
 * code cannot replace them. On prepare, a fresh YCMediaController is built, its frame is moved
 * into this view's parent and pinned to the bottom, and this view is registered for seek
 * completions. Those completions are passed on to one optional listener. The start, pause,
 * completion and error paths also report heartbeat play and pause events to AdobeManager.
 */
package com.belravel.nba.mobile.video.ima;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.nba.mobile.home.recycler.inlinevideoplayer.YCMediaController;

import java.util.ArrayList;
import java.util.List;

/**
 * A VideoView that attaches a media controller once prepared and reports playback events to registered callbacks
 */
public class ImaVideoView extends VideoView implements VideoPlayerInterface, MediaPlayer.OnSeekCompleteListener {
    /**
     * Only STOPPED and PLAYING are assigned in this class; start compares against STOPPED to
     * decide whether onPlay fires.
     */
    private enum PlaybackState {
        STOPPED, PAUSED, PLAYING
    }

    /**
     * Replaced with a new controller on every prepare and null until the first prepare.
     */
    public YCMediaController mMediaController;
    /**
     * Points back at this view; it is set in init so the anonymous listeners can reach the view's
     * members.
     */
    ImaVideoView videoView;
    /**
     * Receives seek completions that onSeekComplete passes on; while it is null they are dropped.
     */
    public MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    private PlaybackState mPlaybackState;
    /**
     * Final and assigned in every constructor, so it is never null; callbacks run in the order
     * they were added.
     */
    private final List<PlayerCallback> mVideoPlayerCallbacks;

    public ImaVideoView(Context context) {
        super(context);
        mVideoPlayerCallbacks = new ArrayList<PlayerCallback>(1);
        init();
    }
    public ImaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoPlayerCallbacks = new ArrayList<PlayerCallback>(1);
        init();
    }
    public ImaVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mVideoPlayerCallbacks = new ArrayList<PlayerCallback>(1);
        init();
    }

    /**
     * Set the initial state and install the internal prepared, completion and error listeners
     */
    private void init() {
        mPlaybackState = PlaybackState.STOPPED;
        videoView = this;
        // Calls the super setters because the overrides below throw; calling this class's own
        // setters here would crash construction.
        super.setOnPreparedListener(mOnPreparedListener);
        super.setOnCompletionListener(mOnCompleteListener);
        super.setOnErrorListener(mOnErrorListener);
    }

    /**
     * Stores the listener only; it starts receiving events once onPrepared registers this view
     * with the MediaPlayer.
     */
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (onSeekCompleteListener != null)
            onSeekCompleteListener.onSeekComplete(mp);
    }

    /**
     * Throws so that callers cannot replace the internal listeners that update mPlaybackState and
     * notify the callbacks.
     */
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        throw new UnsupportedOperationException();
    }
    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        throw new UnsupportedOperationException();
    }
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void play() {
        start();
    }

    /**
     * Sends the heartbeat pause event but leaves mPlaybackState unchanged.
     */
    @Override
    public void pause() {
        super.pause();
        AdobeManager.trackHeartbeatVideoPause();
    }

    @Override
    public void start() {
        super.start();
        // The previous state is read before it is overwritten; it is the only input to the onPlay
        // decision.
        PlaybackState previousState = mPlaybackState;
        mPlaybackState = PlaybackState.PLAYING;
        switch (previousState) {
            // onPlay fires only when leaving STOPPED, which means the first start after
            // construction, stopPlayback, completion or error; a repeat start while PLAYING fires
            // no onPlay.
            case STOPPED:
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onPlay();
                }
                break;
            default:
                break;
        }
        // Sent on every start, repeat starts included.
        AdobeManager.trackHeartbeatVideoPlay();
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // Resetting to STOPPED makes the next start fire onPlay again.
        mPlaybackState = PlaybackState.STOPPED;
    }

    @Override
    public void addPlayerCallback(VideoPlayerInterface.PlayerCallback callback) {
        mVideoPlayerCallbacks.add(callback);
    }

    @Override
    public void removePlayerCallback(VideoPlayerInterface.PlayerCallback callback) {
        if (mVideoPlayerCallbacks != null) {
            mVideoPlayerCallbacks.remove(callback);
        }
    }

    @Override
    public void removeAllPlayerCallbacks() {
        if (mVideoPlayerCallbacks != null) {
            mVideoPlayerCallbacks.clear();;
        }
    }

    // Observers and Listeners
    /**
     * Prepare the media controller that handles the display and state for play, fastforward, rewind, and pause
     */
    private final MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            /* Move the media controller's frame into the video view's parent, below the video */
            mMediaController = new YCMediaController(getContext());
            // With a RelativeLayout parent, the parent's height is fixed to the video's current
            // height and the controller frame is aligned to its bottom. With a FrameLayout parent,
            // bottom gravity is used instead. With any other parent the frame stays where it is.
            if (videoView.getParent() instanceof RelativeLayout) {

                RelativeLayout parentContainer = (RelativeLayout) videoView.getParent();
                ViewGroup.LayoutParams layoutParams = parentContainer.getLayoutParams();
                layoutParams.height = videoView.getHeight();
                parentContainer.setLayoutParams(layoutParams);

                FrameLayout frameLayout = (FrameLayout) mMediaController.getParent();
                RelativeLayout.LayoutParams paramsVideoView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramsVideoView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, videoView.getId());
                ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
                parentContainer.addView(frameLayout, paramsVideoView);
            } else if (videoView.getParent() instanceof FrameLayout) {
                FrameLayout parentContainer = (FrameLayout) videoView.getParent();
                FrameLayout frameLayout = (FrameLayout) mMediaController.getParent();
                FrameLayout.LayoutParams paramsVideoView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                paramsVideoView.gravity = Gravity.BOTTOM;
                ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
                parentContainer.addView(frameLayout, paramsVideoView);
            }
            videoView.mMediaController.setAnchorView(videoView);
            // Hidden straight after anchoring, so the controller starts invisible until the user
            // interacts.
            videoView.mMediaController.hide();
            videoView.setMediaController(mMediaController);
            // The MediaPlayer exists only once prepared, so seek forwarding can only be wired
            // here.
            mediaPlayer.setOnSeekCompleteListener(ImaVideoView.this);

            // Callbacks are notified after the controller is attached, so they see a ready
            // controller.
            for (final PlayerCallback callback : mVideoPlayerCallbacks) {
                callback.onPrepared();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mOnCompleteListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // The finished player is released through the view, so the view holds no player for
            // start, seek or position to reach, and it can show the next source without being
            // recreated.
            stopPlayback();
            mPlaybackState = PlaybackState.STOPPED;

            for (final PlayerCallback callback : mVideoPlayerCallbacks) {
                callback.onCompleted();
            }
        }
    };

    private final MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // On error the state becomes STOPPED without calling stopPlayback, so the next start
            // still fires onPlay.
            mPlaybackState = PlaybackState.STOPPED;

            for (final PlayerCallback callback : mVideoPlayerCallbacks) {
                callback.onError();
            }

            // Returning true marks the error as handled, which keeps VideoView from showing its
            // own error dialog and from calling the completion listener.
            return true;
        }
    };
}
