/*
 * Finds each view of the auto-player activity's layout by id and stores it in the matching
 * activity field, then clears those fields again on unbind. The one-argument constructor searches
 * the window's decor view, so the activity's content must already be set. Every lookup is
 * required: a missing id or a view of the wrong type fails the binding instead of leaving a null
 * field. unbind can succeed only once; a second call throws because target has already been
 * cleared.
 */
package com.belravel.nba.mobile.video.ima;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.cards.pager.PageControl;

public class ImaVideoAutoPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
     */
    private ImaVideoAutoPlayerActivity target;

    /**
     * The decor view holds the whole window hierarchy, so ids anywhere in the content view are
     * found; run before the content view is set, the required lookups fail.
     */
    public ImaVideoAutoPlayerActivity_ViewBinding(ImaVideoAutoPlayerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ImaVideoAutoPlayerActivity_ViewBinding(ImaVideoAutoPlayerActivity target, View source) {
        this.target = target;

        // Each call throws if the id is absent or the view is not of the given class; the quoted
        // field name goes into that error message.
        target.upNextRecyclerView = Utils.findRequiredViewAsType(source, R.id.upNextRv, "field 'upNextRecyclerView'", RecyclerView.class);
        target.videoPlayingTitle = Utils.findRequiredViewAsType(source, R.id.video_playing_title, "field 'videoPlayingTitle'", TextView.class);
        target.fullScreenButton = Utils.findRequiredViewAsType(source, R.id.video_full_screen_button, "field 'fullScreenButton'", ImageView.class);
        target.minimizeButton = Utils.findRequiredViewAsType(source, R.id.minimizeButton, "field 'minimizeButton'", ImageView.class);
        // This id comes from the ads library's resource class rather than the app's, so the layout
        // must contain a view with that library id.
        target.adContainer = Utils.findRequiredViewAsType(source, com.pelrero.ads.R.id.ad_container, "field 'adContainer'", ViewGroup.class);
        target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.ad_view_container, "field 'adViewContainer'", ViewGroup.class);
        target.adImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'adImage'", ImageView.class);
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", FrameLayout.class);
        target.audioSeekbar = Utils.findRequiredViewAsType(source, R.id.audioSeekBar, "field 'audioSeekbar'", SeekBar.class);
        target.audioControlsContainer = Utils.findRequiredViewAsType(source, R.id.audioControlsContainer, "field 'audioControlsContainer'", ConstraintLayout.class);
        target.audioTimeRemaining = Utils.findRequiredViewAsType(source, R.id.audioTimeRemaining, "field 'audioTimeRemaining'", TextView.class);
        target.audioTimeElapsed = Utils.findRequiredViewAsType(source, R.id.audioTimeElapsed, "field 'audioTimeElapsed'", TextView.class);
        target.audioPlayPauseButton = Utils.findRequiredViewAsType(source, R.id.audioPlayPauseButton, "field 'audioPlayPauseButton'", ImageView.class);
        target.audioAdvanceButton = Utils.findRequiredViewAsType(source, R.id.audioAdvanceButton, "field 'audioAdvanceButton'", ImageView.class);
        target.audioRewindButton = Utils.findRequiredViewAsType(source, R.id.audioRewindButton, "field 'audioRewindButton'", ImageView.class);
        target.shareButtonIcon = Utils.findRequiredViewAsType(source, R.id.shareButtonIcon, "field 'shareButtonIcon'", ImageView.class);
        // Must be the app's own PageControl view, not merely any view with this id.
        target.pageControl = Utils.findRequiredViewAsType(source, R.id.audioInfoPageControl, "field 'pageControl'", PageControl.class);
        target.mediaPlayerOptionsContainer = Utils.findRequiredViewAsType(source, R.id.mediaPlayerOptionsContainer, "field 'mediaPlayerOptionsContainer'", ConstraintLayout.class);
        target.addToQueueText = Utils.findRequiredViewAsType(source, R.id.addToQueueText, "field 'addToQueueText'", TextView.class);
        target.addToQueueIcon = Utils.findRequiredViewAsType(source, R.id.addToQueueIcon, "field 'addToQueueIcon'", ImageView.class);
        target.shareButtonText = Utils.findRequiredViewAsType(source, R.id.shareButtonText, "field 'shareButtonText'", TextView.class);
        target.shareButtonOptionsIcon = Utils.findRequiredViewAsType(source, R.id.shareButtonOptionsIcon, "field 'shareButtonOptionsIcon'", ImageView.class);
        target.cancelButtonText = Utils.findRequiredViewAsType(source, R.id.cancelButtonText, "field 'cancelButtonText'", TextView.class);
        target.cancelButtonIcon = Utils.findRequiredViewAsType(source, R.id.cancelButtonIcon, "field 'cancelButtonIcon'", ImageView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        // Clears this.target before touching the fields, so a repeated unbind finds null and
        // throws instead of running twice.
        ImaVideoAutoPlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity keeps no view references once the bindings are cleared.
        target.upNextRecyclerView = null;
        target.videoPlayingTitle = null;
        target.fullScreenButton = null;
        target.minimizeButton = null;
        target.adContainer = null;
        target.adViewContainer = null;
        target.adImage = null;
        target.videoContainer = null;
        target.audioSeekbar = null;
        target.audioControlsContainer = null;
        target.audioTimeRemaining = null;
        target.audioTimeElapsed = null;
        target.audioPlayPauseButton = null;
        target.audioAdvanceButton = null;
        target.audioRewindButton = null;
        target.shareButtonIcon = null;
        target.pageControl = null;
        target.mediaPlayerOptionsContainer = null;
        target.addToQueueText = null;
        target.addToQueueIcon = null;
        target.shareButtonText = null;
        target.shareButtonOptionsIcon = null;
        target.cancelButtonText = null;
        target.cancelButtonIcon = null;
        target.mainLayout = null;
    }
}
