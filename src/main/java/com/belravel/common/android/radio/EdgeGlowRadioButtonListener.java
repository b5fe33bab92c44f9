package com.belravel.common.android.radio;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belravel.common.android.util.DLog;

public class EdgeGlowRadioButtonListener extends RadioButtonListener 
{

	/**
	 * Constructor which assigns the parent (typically View, Activity)
	 * and the buffer view the activity will update, and sets the 
	 * stream for the generation of analytics string tracking.
	 * 	
	 * @param	parent = An object that extends a base Android object 
	 * such as View or Activity, to act as the UI thread for visual 
	 * updates.
	 * @param	button = The button clicked that will initiate or 
	 * cease the playing of the radio.
	 * @param	buffer = Animated ImageView to convey loading 
	 * buffer information.
	 */
	public EdgeGlowRadioButtonListener(Activity parent, View button, ImageView buffer, Stream s)
	{		
		// Play and stop views are passed as null; this listener only drives the buffer view, and
		// setViewVisibility ignores null views.
		super(parent, button, null, null, buffer, s);
	}

	
	
	
	
	/**
	 * Called when the radio starts buffering; only logs.
	 */
	public void onBufferingStarted()
	{
		DLog.v("Radio", "onBufferingStarted in Parent RadioButtonlistener");				
	}
	
		
	/**
	 * Implements the RadioServiceListener interface method to 
	 * update UI when the radio stops. Hides the buffer view.
	 * 	
	 * @param	reason = The RadioStoppageReason that describes the
	 * cause of the stoppage.
	 */
	public void onStopped(RadioService.RadioStoppageReason reason)
	{
		setViewVisibility(buffer, View.INVISIBLE);
		DLog.v("Radio", "onStopped in Parent RadioButtonlistener: reason: "+reason);
	}
	
	
	
	/**
	 * Not used; see updateRadioButtonState(String).
	 */
	public void updateRadioButtonState()
	{
	}
	
	public void updateRadioButtonState(String radioStreamId){
		
		// Any other stream's button is reset to the stopped look; stream must be non-null here or
		// this throws.
		if(!stream.id.equals(radioStreamId)){
			
				DLog.v("Radio","Found a non-applicable radio button and updating state to STOPPED");

				// Play and stop are null for this listener, so only the buffer line has an effect.
				setViewVisibility(play, View.VISIBLE);
				setViewVisibility(buffer, View.INVISIBLE);
				setViewVisibility(stop, View.INVISIBLE);
			
		}
		else {
			
			// PLAYING is tested before BUFFERING, so if both flags are set the playing branch
			// wins.
			if (RadioService.PLAYING)
			{
				DLog.v("Radio","Found radio PLAYING and updating.");
				setViewVisibility(buffer, View.VISIBLE);
			}
			else if (RadioService.BUFFERING)
			{
				DLog.v("Radio","Found radio BUFFERING and updating.");
				setViewVisibility(buffer, View.VISIBLE);
			}
			else
			{			
				DLog.v("Radio","Found radio NOT PLAYING and updating.");
				setViewVisibility(buffer, View.INVISIBLE);
			}

		}
		
	}	
	
	
	/**
	 * Implements the RadioServiceListener interface method to 
	 * update UI. Stops the buffering animation and shows the
	 * buffer view.
	 */
	public void onStarted()
	{
		// Cancels a running buffering animation and clears it from the view so it does not keep
		// looping once playback starts.
		if (animating && radioBufferingAnimation != null)
		{
			radioBufferingAnimation.cancel();
			if (buffer != null)
				buffer.setAnimation(null);
			animating = false;
		}
		setViewVisibility(buffer, View.VISIBLE);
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
		
		// Set before the animation starts so onAnimationEnd and onStarted see it as running.
		animating = true;
		
	    radioBufferingAnimation = AnimationUtils.loadAnimation(parent, RESOURCE_ID_RADIO_ANIMATION);
		radioBufferingAnimation.setAnimationListener(this);
		// Assumes buffer is non-null whenever parent is; a null buffer throws here.
		buffer.startAnimation(radioBufferingAnimation);
	}
	
	
	/**
	 * Implements the AnimationListener interface method to
	 * allow looping of the animation if still BUFFERING.
	 * 	
	 * @param	animation = The animation that has ended.
	 */
	public void onAnimationEnd(Animation animation) 
	{
		// Only the current animation may loop; ends from a replaced animation are ignored.
		if(animation.equals(radioBufferingAnimation))
		{
			if (RadioService.BUFFERING)
			{
				// Restarting from the end callback is what makes the animation loop while the
				// service stays in BUFFERING.
				startRadioAnimation();
			}
			else if (RadioService.PLAYING)
			{
				DLog.v("Radio","onAnimationEnd in radiobuttonlistener, PLAYING");
				setViewVisibility(buffer, View.VISIBLE);
				animating = false;
			}
			else
			{
				DLog.v("Radio","onAnimationEnd in radiobuttonlistener, NOT PLAYING");
				setViewVisibility(buffer, View.INVISIBLE);
				animating = false;
			}

		}
	}
	
	
	/**
	 * Implements the AnimationListener interface method that is called
	 * at the start of the animation. Reveals the loading icon.
	 * 	
	 * @param	animation = The animation that has started.
	 */
	public void onAnimationStart(Animation animation) 
	{
		setViewVisibility(buffer, View.VISIBLE);
	}
	
	/**
	 * Implements the AnimationListener interface method that is called
	 * upon repeating the animation. Not used.
	 * 	
	 * @param	animation = The animation that will repeat.
	 */
	public void onAnimationRepeat(Animation animation) { }
	
	
	
	
	
	/**
	 * Creates the appropriate analytics string to be passed in 
	 * Android Analytics Utility.
	 * 	
 	 * @return	String = The analytics path to serve as the major
 	 * string.
 	 */
 	private String getAnalyticsGanString()
 	{ 
 		String ret = getStreamAnalyticsMajorString();
 		
 		String stream_id = "";
 		if (stream != null)
 			stream_id = stream.id;
 		if (stream_id != null && stream_id.length() > 0)
 		{
 			// Adds a slash only when missing, so a major string of "radio/" and id "7" gives
 			// "radio/7". An empty ret would throw on charAt(-1), and a null ret throws on
 			// length().
 			if (ret.charAt(ret.length()-1) != '/')
 				ret += "/";
 			ret += stream_id;
 		}
 		// Ensures a non-empty result always ends with a slash; an empty result becomes null.
 		if (ret != null && !ret.equals(""))
	 	{
			if (ret.charAt(ret.length()-1) != '/')
				ret += "/";
	 	}
 		else
 			ret = null;
 		
 		return ret;
 	}


	@Override
	public String getStreamAnalyticsMajorString() {
		return null;
	}
 	
}
