package com.belravel.common.android.radio;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belravel.common.android.util.DLog;

public class PulseRadioButtonListener extends RadioButtonListener 
{

	/**
	 * Constructor which assigns the parent (typically View, Activity)
	 * and the three presentation views the activity will update with 
	 * different views, and sets the stream for the generation of 
	 * analytics string tracking.
	 * 	
	 * @param	parent = An object that extends a base Android object 
	 * such as View or Activity, to act as the UI thread for visual 
	 * updates.
	 * @param	button = The button clicked that will initiate or 
	 * cease the playing of the radio.
	 * @param	play = Static ImageView for the icon in the playing
	 * state.
	 * @param	stop = Static ImageView for the icon in the stopped
	 * state.
	 * @param	buffer = Animated ImageView to convey loading 
	 * buffer information.
	 */
	public PulseRadioButtonListener(Activity parent, View button, ImageView play, ImageView stop, ImageView buffer, Stream s) 
	{
		super(parent, button, play, stop, buffer, s);
		
	}

	
	
	
	
	/**
	 * Called when the radio starts buffering. Shows the play icon
	 * and hides the stop icon.
	 */
	public void onBufferingStarted()
	{
		DLog.v("Radio", "onBufferingStarted in Parent RadioButtonlistener");
		// While buffering, play stays visible and stop is hidden; the stop view is the one that is
		// animated.
		setViewVisibility(play, View.VISIBLE);
		setViewVisibility(stop, View.INVISIBLE);
	}
	
		
	/**
	 * Implements the RadioServiceListener interface method to 
	 * update UI when the radio stops. Shows the play icon and
	 * hides the stop icon.
	 * 	
	 * @param	reason = The RadioStoppageReason that describes the
	 * cause of the stoppage.
	 */
	public void onStopped(RadioService.RadioStoppageReason reason)
	{
		setViewVisibility(play, View.VISIBLE);
		setViewVisibility(stop, View.INVISIBLE);

		DLog.v("Radio", "onStopped in Parent RadioButtonlistener: reason: "+reason);
		
	}
	
	
	
	/**
	 * An override method that updates the button state for
	 * playing, stopped and buffering, based on the current
	 * state of RadioService.
	 */
	public void updateRadioButtonState()
	{
		if (RadioService.PLAYING)
		{
			
			DLog.v("Radio","Found radio PLAYING and updating.");
			
			setViewVisibility(play, View.VISIBLE);
			// Both icons are shown while playing; the stop view sits alongside the play view.
			setViewVisibility(stop, View.VISIBLE);
		}
		else if (RadioService.BUFFERING)
		{
			DLog.v("Radio","Found radio BUFFERING and updating.");
			
			setViewVisibility(play, View.VISIBLE);
			setViewVisibility(stop, View.INVISIBLE);
		}
		else
		{
			DLog.v("Radio","Found radio NOT PLAYING and updating.");

			setViewVisibility(play, View.VISIBLE);
			setViewVisibility(stop, View.INVISIBLE);
		}
	}	
	
	
	/**
	 * Implements the RadioServiceListener interface method to 
	 * update UI. Stops the buffering animation and shows the play
	 * and stop icons.
	 */
	public void onStarted()
	{
		if (animating && radioBufferingAnimation != null)
		{
			radioBufferingAnimation.cancel();
			if (buffer != null)
				buffer.setAnimation(null);
			animating = false;
		}
		setViewVisibility(play, View.VISIBLE);
		setViewVisibility(stop, View.VISIBLE);
		
		DLog.v("Radio","onStarted in Parent RadioButtonlistener");
	}


	
	

	/**
	 * Kick off the radio animation by loading the animation R.anim ID
	 * from the parent.
	 */
	public void startRadioAnimation()
	{		
		if (parent == null)
			return;
		
		animating = true;
		
	    radioBufferingAnimation = AnimationUtils.loadAnimation(parent, RESOURCE_ID_RADIO_ANIMATION);
		radioBufferingAnimation.setAnimationListener(this);
		// The pulse runs on the stop view, not the buffer view. Assumes stop is non-null.
		stop.startAnimation(radioBufferingAnimation);
		setViewVisibility(play, View.VISIBLE);
	}
	
	
	/**
	 * Implements the AnimationListener interface method to
	 * allow looping of the animation if still BUFFERING.
	 * 	
	 * @param	animation = The animation that has ended.
	 */
	public void onAnimationEnd(Animation animation) 
	{
		if(animation.equals(radioBufferingAnimation))
		{
			if (RadioService.BUFFERING)
			{
				// The loop continues only while the stop view's container is on screen, so a hidden or
				// detached button stops pulsing. animating stays true in that case.
				if ( stop.getParent() instanceof View && ((View) stop.getParent()).isShown() )
				{	
					startRadioAnimation();
				}
			}
			else if (RadioService.PLAYING)
			{
				DLog.v("Radio","onAnimationEnd in radiobuttonlistener, PLAYING");
				setViewVisibility(play, View.VISIBLE);
				setViewVisibility(stop, View.VISIBLE);
				animating = false;
			}
			else
			{
				DLog.v("Radio","onAnimationEnd in radiobuttonlistener, NOT PLAYING");
				setViewVisibility(play, View.VISIBLE);
				setViewVisibility(stop, View.INVISIBLE);
				animating = false;
			}

		}
	}
	
	
	/**
	 * Implements the AnimationListener interface method that is called
	 * at the start of the animation. Not used.
	 * 	
	 * @param	animation = The animation that has started.
	 */
	public void onAnimationStart(Animation animation) 
	{
	}
	
	/**
	 * Implements the AnimationListener interface method that is called
	 * upon repeating the animation. Not used.
	 * 	
	 * @param	animation = The animation that will repeat.
	 */
	public void onAnimationRepeat(Animation animation) { }
	
 	
	@Override
	public String getStreamAnalyticsMajorString() {
		return null;
	}


}
