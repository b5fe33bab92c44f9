/*
 * Holds the Butter Knife view binding for VideoPlayerFragment. The constructor looks up each view
 * by ID in the source view and assigns it to the fragment's fields, and unbind clears those fields
 * again.
 */
package com.belravel.nba.mobile.video.ima;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.nba.jazz.R;

public class VideoPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null to detect a second call.
   */
  private VideoPlayerFragment target;

  public VideoPlayerFragment_ViewBinding(VideoPlayerFragment target, View source) {
    this.target = target;

    // Required lookups throw if the ID is missing from the source, and the AsType variants also
    // throw on a type mismatch, so a layout change fails at bind time rather than later.
    target.upNextContainer = Utils.findRequiredView(source, R.id.up_next_layout_container, "field 'upNextContainer'");
    target.timeRemaining = Utils.findRequiredViewAsType(source, R.id.playing_next_value, "field 'timeRemaining'", TextView.class);
    target.playingNextLabel = Utils.findRequiredViewAsType(source, R.id.playing_next_label, "field 'playingNextLabel'", TextView.class);
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'playIcon'", ImageView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelButton'", Button.class);
    target.secondaryText = Utils.findRequiredViewAsType(source, R.id.secondary_text, "field 'secondaryText'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.video_activity_spinner, "field 'spinner'", ProgressSpinner.class);
    target.spinnerFrame = Utils.findRequiredView(source, R.id.video_activity_spinner_frame, "field 'spinnerFrame'");
    target.videoViewContainer = Utils.findRequiredViewAsType(source, R.id.video_player_video_container, "field 'videoViewContainer'", FrameLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_player_video, "field 'videoView'", ImaVideoView.class);
    // This ID comes from the ads library's R class, so the container must be in the inflated
    // layout even though it is declared outside this app's resources.
    target.adContainer = Utils.findRequiredViewAsType(source, com.pelrero.ads.R.id.ad_container, "field 'adContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    VideoPlayerFragment target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a repeat call is detected even if
    // a later line fails.
    this.target = null;

    target.upNextContainer = null;
    target.timeRemaining = null;
    target.playingNextLabel = null;
    target.playIcon = null;
    target.cancelButton = null;
    target.secondaryText = null;
    target.spinner = null;
    target.spinnerFrame = null;
    target.videoViewContainer = null;
    target.videoView = null;
    target.adContainer = null;
  }
}
