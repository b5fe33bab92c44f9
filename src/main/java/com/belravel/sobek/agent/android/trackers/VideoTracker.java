/*
 * Turns the playback state of a VideoView into log entries under the "video" section.
 * startTracking posts an "initialized" snapshot and the URI, then starts a nested poller that
 * periodically posts the playing flag, buffer percentage and playback position. It returns a
 * handler object through which prepared, completion and error events reach the tracker. When
 * onPrepared arrives, the handler attaches an info listener to the MediaPlayer, and that listener
 * maps buffering, rendering and other info codes to entries. The view and player fields are shared
 * by all these paths: startTracking sets the view, onPrepared sets the player, and stopTracking
 * detaches the listener, posts a "finalized" snapshot and clears both.
 */
package com.belravel.sobek.agent.android.trackers;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.VideoView;

import com.belravel.sobek.agent.android.SobekAgentTrackerCallbacks;
import com.belravel.sobek.agent.android.SobekTags;

import java.util.concurrent.TimeUnit;

public class VideoTracker extends AbstractTracker {
    /**
     * Owns the periodic schedule and also answers hasStartedTracking, so tracking counts as
     * started exactly while this poller runs.
     */
    private final VideoViewPoller                       poller;
    /**
     * Created once and returned from every startTracking call, so repeated calls hand out the same
     * callbacks object.
     */
    private final VideoTrackerCallbacksHandler          handler;
    private final VideoViewInfoListener                 listener;
    /**
     * Null before startTracking and after stopTracking. The poller, handler and listener read it
     * directly, so an event arriving outside a tracking session throws inside their try blocks and
     * is only written to the Android log.
     */
    private VideoView                                   view;
    /**
     * Set only by onPrepared, so it stays null if tracking stops before the player is prepared;
     * stopTracking uses it to detach the info listener.
     */
    private MediaPlayer                                 mp;

    public VideoTracker(SobekAgentTrackerCallbacks cbs) {
        super(cbs, "video");
        this.poller =                                   new VideoViewPoller(cbs);
        this.handler =                                  new VideoTrackerCallbacksHandler();
        this.listener =                                 new VideoViewInfoListener();
        this.view =                                     null;
        this.mp =                                       null;
    }

    /**
     * The text is chosen from what alone. Codes outside the seven listed MediaPlayer constants,
     * such as a vendor-specific value, yield "unknown code", while onError still posts the raw
     * numbers beside it.
     */
    private static String getErrorString(int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                return "unspecified error";
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                return "internal media server died";
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                return "progressive unavailable";
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                return "media malformed";
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                return "format unsupported";
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return "operation timeout";
            case MediaPlayer.MEDIA_ERROR_IO:
                return "input output";
            default:
                return "unknown code";
        }
    }

    /**
     * A call while the poller is already running returns the existing handler at once, logging
     * nothing and keeping the earlier view, so the new view, URI and delay are not applied.
     * Otherwise the view is stored before the poller starts, which lets the first scheduled run
     * read it; delay and unit are handed to the poller's schedule unchanged.
     */
    public synchronized VideoTrackerCallbacks startTracking(VideoView view, String URI, long delay, TimeUnit unit) {
        if (hasStartedTracking()) {
            return handler;
        }
        this.view =                                     view;
        // These reads sit outside any try block, so a null view throws out of startTracking before
        // the poller starts, leaving tracking unstarted even though the view field has been set.
        postLogEntry("progress",                        SobekTags.newBuilder()
                                                        .addTag("state",                    "initialized")
                                                        .addTag("playing",                  view.isPlaying())
                                                        .addTag("buffer percentage",        view.getBufferPercentage())
                                                        .addTag("playback position",        view.getCurrentPosition())
                                                        .build());
        // The URI is logged once per session as an information entry and is not otherwise stored.
        postLogEntry("information",                     SobekTags.newBuilder()
                                                        .addTag("uri",                      URI)
                                                        .build());
        poller.startTracking(delay, unit);
        return handler;
    }

    @Override
    public boolean hasStartedTracking() {
        // Delegating to the poller keeps the started flag in one place, used by the guards in both
        // startTracking and stopTracking.
        return poller.hasStartedTracking();
    }

    /**
     * A second call, or a call before startTracking, returns without posting. Otherwise the steps
     * run in a fixed order: the listener is removed and the player dropped, the poller is stopped,
     * and the final snapshot is read from the view before the view field is cleared, since
     * clearing it first would make the snapshot throw.
     */
    @Override
    public synchronized void stopTracking() {
        if (!hasStartedTracking()) {
            return;
        }
        // The player is null when onPrepared never ran during this session.
        if (mp !=null) {
            mp.setOnInfoListener(null);
        }
        this.mp =                                       null;

        poller.stopTracking();

        postLogEntry("progress",                        SobekTags.newBuilder()
                                                        .addTag("state",                    "finalized")
                                                        .addTag("playing",                  view.isPlaying())
                                                        .addTag("buffer percentage",        view.getBufferPercentage())
                                                        .addTag("playback position",        view.getCurrentPosition())
                                                        .build());
        this.view =                                     null;
    }

    private class VideoViewPoller extends AbstractScheduledTracker {
        public VideoViewPoller(SobekAgentTrackerCallbacks cbs) {
            // Passing the outer tracker's section puts periodic samples under the same section as
            // the lifecycle entries.
            super(cbs, VideoTracker.this.section);
        }

        /**
         * Periodic samples carry no state tag, which tells them apart from the initialized,
         * prepared, completed and finalized entries that share the progress key. Any exception
         * while reading the view is written to the Android log and that sample is skipped.
         */
        @Override
        public void run() {
            try {
                postLogEntry("progress",
                                                            SobekTags.newBuilder()
                                                            .addTag("playing",              view.isPlaying())
                                                            .addTag("buffer percentage",    view.getBufferPercentage())
                                                            .addTag("playback position",    view.getCurrentPosition())
                                                            .build());
            } catch (Exception e) {
                Log.e("VideoTracker", "caught exception during data collection", e);
            }
        }
    }

    private class VideoTrackerCallbacksHandler implements VideoTrackerCallbacks {
        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                // The listener is attached to the player delivered with the event, not taken from
                // the view, so info events are only tracked after a prepare event has arrived.
                mp.setOnInfoListener(listener);
                // remembered so that stopTracking can detach the listener again
                VideoTracker.this.mp =                      mp;
                postLogEntry("progress",
                                                            SobekTags.newBuilder()
                                                            .addTag("state",                "prepared")
                                                            .addTag("playing",              view.isPlaying())
                                                            .addTag("buffer percentage",    view.getBufferPercentage())
                                                            .addTag("playback position",    view.getCurrentPosition())
                                                            .build());
            } catch (Exception e) {
                Log.e("VideoTracker", "caught exception during data collection", e);
            }
        }

        @Override
        public void onCompletion() {
            // Posts a completed snapshot; the poller keeps running until stopTracking is called.
            try {
                postLogEntry("progress",
                                                            SobekTags.newBuilder()
                                                            .addTag("state",                "completed")
                                                            .addTag("playing",              view.isPlaying())
                                                            .addTag("buffer percentage",    view.getBufferPercentage())
                                                            .addTag("playback position",    view.getCurrentPosition())
                                                            .build());
            } catch (Exception e) {
                Log.e("VideoTracker", "caught exception during data collection", e);
            }
        }

        @Override
        public void onError(int what, int extra) {
            // Both the readable description and the raw what and extra codes are posted, so an
            // unmapped code still reaches the log in numeric form, for example description
            // "unknown code" with the original what value beside it.
            try {
                postLogEntry("error",                       SobekTags.newBuilder()
                                                            .addTag("description",          getErrorString(what, extra))
                                                            .addTag("what",                 what)
                                                            .addTag("extra",                extra)
                                                            .build());
            } catch (Exception e) {
                Log.e("VideoTracker", "caught exception during data collection", e);
            }
        }
    }

    private class VideoViewInfoListener implements MediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Returns true once an entry has been posted for the code, telling MediaPlayer the
            // info was handled; if posting or reading the view throws, the error is logged and
            // false is returned.
            try {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        postLogEntry("information",                     SobekTags.newBuilder()
                                                                        .addTag("bad interleaving", "true")
                                                                        .build());
                        break;
                    // Buffering start and end both post a full view snapshot with the buffering
                    // flag set to true or false, so the playback position is recorded at each edge
                    // of a stall.
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        postLogEntry("progress",
                                                                        SobekTags.newBuilder()
                                                                        .addTag("buffering",true)
                                                                        .addTag("playing", view.isPlaying())
                                                                        .addTag("buffer percentage", view.getBufferPercentage())
                                                                        .addTag("playback position", view.getCurrentPosition())
                                                                        .build());
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        postLogEntry("progress",
                                                                        SobekTags.newBuilder()
                                                                        .addTag("buffering",false)
                                                                        .addTag("playing", view.isPlaying())
                                                                        .addTag("buffer percentage", view.getBufferPercentage())
                                                                        .addTag("playback position", view.getCurrentPosition())
                                                                        .build());
                        break;
                    case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        postLogEntry("information",                     SobekTags.newBuilder()
                                                                        .addTag("not seekable",true)
                                                                        .build());
                        break;
                    // For the unknown-info code only extra is posted, since what carries nothing
                    // further here.
                    case MediaPlayer.MEDIA_INFO_UNKNOWN:
                        postLogEntry("information",                     SobekTags.newBuilder()
                                                                        .addTag("extra", extra)
                                                                        .build());
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        postLogEntry("information",                     SobekTags.newBuilder()
                                                                        .addTag("video track lagging",true)
                                                                        .build());
                        break;
                    // Rendering start is posted without a view snapshot.
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        postLogEntry("progress",
                                                                        SobekTags.newBuilder()
                                                                        .addTag("rendering",true)
                                                                        .build());
                        break;
                    // Codes not listed above are kept as raw what and extra values.
                    default:
                        postLogEntry("information",                     SobekTags.newBuilder()
                                                                        .addTag("what", what)
                                                                        .addTag("extra", extra)
                                                                        .build());
                        break;
                }
                return true;
            } catch (Exception e) {
                Log.e("VideoTracker", "caught exception during data collection", e);
                return false;
            }
        }
    }
}
