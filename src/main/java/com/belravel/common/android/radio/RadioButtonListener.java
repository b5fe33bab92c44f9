/*
 * Keeps a play, stop and buffer view in step with the radio's state. RadioService drives it
 * through the three RadioServiceListener callbacks, and updateRadioButtonState rereads the static
 * PLAYING and BUFFERING flags to resync on demand. Visibility changes go through
 * setViewVisibility. The buffering animation is begun by startRadioAnimation, restarted from
 * onAnimationEnd while buffering lasts, and cancelled by onStarted. Whether play stays visible
 * during buffering depends on BaseConfig.RESOURCE_VERSION.
 */
package com.belravel.common.android.radio;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * Base listener that keeps a radio button's play, stop and buffer views in sync with the RadioService state.
 */
public class RadioButtonListener implements RadioService.RadioServiceListener, Animation.AnimationListener {

	/**
	 * Context used to load the buffering animation; startRadioAnimation does nothing while it is
	 * null.
	 */
	protected Activity parent;
	/**
	 * Set true by startRadioAnimation and cleared when onStarted cancels the animation or
	 * onAnimationEnd sees playing or stopped.
	 */
	protected boolean animating;
	public View button;
	public ImageView play, stop, buffer;

	protected RadioButtonListener menuListener;

	public Stream stream;

	protected String analyticsKey;

	/**
	 * Base class has no string to give and returns null.
	 */
	public String getStreamAnalyticsMajorString() {
		return null;
	}
	
	public RadioButtonListener(Activity parent, View button, ImageView play, ImageView stop, ImageView buffer, Stream s) {
		this.button = button;
		this.play = play;
		this.stop = stop;
		this.buffer = buffer;
		this.stream = s;
		this.parent = parent;
		
	}
	
	/**
	 * Same assignments as the constructor, so one listener instance can be rebound to other views
	 * or another stream.
	 */
	public void setButtonData(Activity parent, View button, ImageView play, ImageView stop, ImageView buffer, Stream s) {
		this.button = button;
		this.play = play;
		this.stop = stop;
		this.buffer = buffer;
		this.stream = s;
		this.parent = parent;
	}

	@Override
	public void onBufferingStarted() {

		DLog.v("Radio","onBufferingStarted in Parent RadioButtonlistener");
		setViewVisibility(this.buffer, View.VISIBLE);
		// With RESOURCE_VERSION 2 or higher the play view is hidden while buffering; below 2 it
		// stays visible beside the buffer view.
		setViewVisibility(this.play, (BaseConfig.RESOURCE_VERSION >= 2)? View.INVISIBLE: View.VISIBLE);
		setViewVisibility(this.stop, View.INVISIBLE);
	}
	
	protected void setViewVisibility(final View v,final int state) {
		if(v==null)
			return;
		
		// Posting queues the change on the view's own message queue, so callers need not be on the
		// UI thread; a null view is skipped above.
		v.post(new Runnable () {
			public void run() {
				v.setVisibility(state);
			}
		});
	}

	@Override
	public void onStopped(RadioService.RadioStoppageReason reason) {

		setViewVisibility(this.buffer, View.INVISIBLE);
		setViewVisibility(this.play, View.VISIBLE);
		setViewVisibility(this.stop, View.INVISIBLE);
		DLog.v("Radio","onStopped in Parent RadioButtonlistener: reason: "+reason);
	}


	protected Animation radioBufferingAnimation;
	/**
	 * Method used to reset the view's states. 
	 */
	public void updateRadioButtonState() {
		
		// PLAYING is tested first, so if both flags are set the view shows the playing state.
		if(RadioService.PLAYING) {
			DLog.v("Radio","Found radio PLAYING and updating.");
			setViewVisibility(this.play, View.INVISIBLE);
			setViewVisibility(this.buffer, View.INVISIBLE);
			setViewVisibility(this.stop, View.VISIBLE);
			
		}
		else if(RadioService.BUFFERING) {
			DLog.v("Radio","Found radio BUFFERING and updating.");
			setViewVisibility(this.play, (BaseConfig.RESOURCE_VERSION >= 2)? View.INVISIBLE: View.VISIBLE);
			setViewVisibility(this.buffer, View.VISIBLE);
			setViewVisibility(this.stop, View.INVISIBLE);
		}
		else {
			DLog.v("Radio","Found radio NOT PLAYING and updating.");
			setViewVisibility(this.play, View.VISIBLE);
			setViewVisibility(this.buffer, View.INVISIBLE);
			setViewVisibility(this.stop, View.INVISIBLE);
		}
		
	}

	@Override
	public void onStarted() {
		//clean up buffering
		if(animating) {
			if(radioBufferingAnimation != null) {
				radioBufferingAnimation.cancel();
				if(this.buffer != null)
					this.buffer.setAnimation(null);
				animating = false;
			}

		}

		setViewVisibility(this.buffer, View.INVISIBLE);
		setViewVisibility(this.play, View.INVISIBLE);
		setViewVisibility(this.stop, View.VISIBLE);
		
		DLog.v("Radio","onStarted in Parent RadioButtonlistener");
	}


	/**
	 * Must hold a valid animation resource id before startRadioAnimation runs, since it is passed
	 * straight to loadAnimation.
	 */
	public static int RESOURCE_ID_RADIO_ANIMATION;
	public void startRadioAnimation() {

		if(buffer == null)
			return;
		
		if(this.parent == null)
			return;
		
		animating = true;
		radioBufferingAnimation = AnimationUtils.loadAnimation(this.parent, RESOURCE_ID_RADIO_ANIMATION);
		radioBufferingAnimation.setAnimationListener(this);
		buffer.startAnimation(radioBufferingAnimation);
		setViewVisibility(this.play, (BaseConfig.RESOURCE_VERSION >= 2)? View.INVISIBLE: View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation a) {

		// Reacts only to the animation most recently started here; an older one replaced by a
		// later startRadioAnimation call is ignored.
		if(a.equals(radioBufferingAnimation)) {
			if(RadioService.BUFFERING) {
				// Restarts only while the buffer view is shown, so hiding it ends the loop,
				// leaving animating true.
				if(buffer.isShown()) {
					startRadioAnimation();
				}
			}else if(RadioService.PLAYING) {
				DLog.v("Radio","onAnimationEnd in radiobuttonlistener, PLAYING");
				setViewVisibility(this.buffer, View.INVISIBLE);
				setViewVisibility(this.play, View.INVISIBLE);
				setViewVisibility(this.stop, View.VISIBLE);
				animating = false;
			}else {
				DLog.v("Radio","onAnimationEnd in radiobuttonlistener, NOT PLAYING");
				setViewVisibility(this.buffer, View.INVISIBLE);
				setViewVisibility(this.play, View.VISIBLE);
				setViewVisibility(this.stop, View.INVISIBLE);
				animating = false;
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
