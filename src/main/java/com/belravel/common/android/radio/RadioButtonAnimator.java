package com.belravel.common.android.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.belravel.common.android.util.DLog;

/**
 * Encapsulates the  behavior of radio playback controls such as play / stop buttons, included in the actionbar.  Includes a few different
 *  types of visual animations to  signal different states of the Radio Service 
 *
 */
public class RadioButtonAnimator implements Animation.AnimationListener, RadioService.RadioServiceListener {

    private AnimationType mType;

    private Context mContext;

    private Handler mHandler;

    private boolean animating;

    private Drawable mPlayView, mStopView, mBufferView;

    private Animation mAnimation;

    private View mView;

    private MenuItem mMenuItem;

    public enum AnimationType {
        SPIN, PULSE
    }

    /**
     * Must be set to a valid anim resource before any animation starts; loadAnimation fails on an
     * unset value.
     */
    public static int RESOURCE_ID_RADIO_ANIMATION;

    /**
     * Must be set to a color state list resource before any icon is set, since every icon change
     * is tinted with it.
     */
    public static int RESOURCE_ID_BUTTON_COLOR_STATE_LIST;

    public RadioButtonAnimator(AnimationType type, Drawable play, Drawable stop, Drawable buffer) {

        mType = type;
        mPlayView = play;
        mStopView = stop;
        mBufferView = buffer;
    }

    /**
     * Must be called before any state callback; setRadioIcon and the PULSE branches post to
     * mHandler and throw if it is null.
     */
    public void setUIElements(Context context, Handler handler, MenuItem item, View v) {

        mMenuItem = item;
        mView = v;
        mContext = context;
        mHandler = handler;
    }

    public void updateRadioButtonState() {

        if (RadioService.PLAYING) {

            DLog.v("Radio", "Found radio PLAYING and updating.");
            // Only PULSE changes the icon; SPIN has no action in this method.
            switch (mType) {

                case PULSE:
                    setRadioIcon(mStopView);
                    break;

                default:
                    break;
            }
        } else if (RadioService.BUFFERING) {

            DLog.v("Radio", "Found radio BUFFERING and updating.");
            switch (mType) {

                case PULSE: {
                    setRadioIcon(mStopView);
                    // Posted so the animation starts on the handler's thread after the icon change
                    // already queued on it.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startRadioAnimation();
                        }
                    });

                    break;
                }

                default:
                    break;
            }
        } else {
            DLog.v("Radio", "Found radio NOT PLAYING and updating.");
            switch (mType) {

                case PULSE:
                    setRadioIcon(mPlayView);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Called when the radio starts buffering; for PULSE, shows the
     * stop icon and starts the animation.
     */
    public void onBufferingStarted() {

        DLog.v("Radio", "onBufferingStarted in Parent RadioButtonAnimator");

        switch (mType) {

            case PULSE: {
                setRadioIcon(mStopView);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startRadioAnimation();
                    }
                });

                break;
            }

            default:
                break;
        }
    }

    /**
     * Implements the RadioServiceListener interface method to
     * update UI when the radio stops. For PULSE, cancels the
     * animation and shows the play icon.
     *
     * @param    reason = The RadioStoppageReason that describes the
     *           cause of the stoppage.
     */
    public void onStopped(RadioService.RadioStoppageReason reason) {

        switch (mType) {

            case PULSE:
                // Clearing the view's animation matters as well as cancelling it, otherwise the
                // view can keep the ended animation attached.
                if (animating) {
                    if (mAnimation != null) {
                        mAnimation.cancel();
                        if (mView != null)
                            mView.setAnimation(null);
                        animating = false;
                    }
                }
                setRadioIcon(mPlayView);
                break;
            default:
                break;
        }


        DLog.v("Radio", "onStopped in Parent RadioButtonAnimator: reason: " + reason);
    }


    /**
     * Implements the RadioServiceListener interface method to
     * update UI. For PULSE, cancels the animation and shows the
     * stop icon.
     */
    public void onStarted() {

        switch (mType) {

            case PULSE:
                if (animating) {
                    if (mAnimation != null) {
                        mAnimation.cancel();
                        if (mView != null)
                            mView.setAnimation(null);
                        animating = false;
                    }
                }
                setRadioIcon(mStopView);
                break;

            default:
                break;
        }


        DLog.v("Radio", "onStarted in Parent RadioButtonAnimator");
    }

    /**
     * Kick off the radio animation by loading the animation R.anim ID
     * from the parent.
     */
    private void startRadioAnimation() {

        // The animating guard stops repeated BUFFERING updates from stacking new animations on the
        // view.
        if (mContext == null || animating)
            return;

        if (mView == null) // we need this for any animation
            return;

        animating = true;

        mAnimation = AnimationUtils.loadAnimation(this.mContext, RESOURCE_ID_RADIO_ANIMATION);
        mAnimation.setAnimationListener(this);

        switch (mType) {

            case PULSE:
                setRadioIcon(mStopView);
                mView.startAnimation(mAnimation);
                break;
            default:
                break;
        }
    }


    /**
     * Implements the AnimationListener interface method to
     * allow looping of the animation if still BUFFERING.
     *
     * @param    animation = The animation that has ended.
     */
    public void onAnimationEnd(Animation animation) {

        // Ends from an animation that has since been replaced are ignored.
        if (animation.equals(mAnimation)) {

            if (RadioService.BUFFERING) {

                switch (mType) {

                    case PULSE:
                        // Cleared first because startRadioAnimation returns early while animating
                        // is true; without it the pulse would not loop.
                        animating = false;
                        startRadioAnimation();
                        break;

                    default:
                        break;
                }
            } else if (RadioService.PLAYING) {

                DLog.v("Radio", "onAnimationEnd in radiobuttonlistener, PLAYING");

                switch (mType) {

                    case PULSE:
                        setRadioIcon(mStopView);
                        break;

                    case SPIN:
                        animating = false;
                        break;
                }

                // Cleared for every type once buffering has ended, so SPIN's own reset above is
                // redundant.
                animating = false;

            } else {

                DLog.v("Radio", "onAnimationEnd in RadioButtonAnimator, NOT PLAYING");
                switch (mType) {

                    case PULSE:
                        setRadioIcon(mPlayView);
                        break;

                    case SPIN:
                        animating = false;
                        break;
                }
                animating = false;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) { }

    /**
     * Update the radio button icon
     * @param d the icon to set on the menu item
     */
    private void setRadioIcon(final Drawable d) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (mMenuItem != null && mView != null) {
                    // Read before setIcon so the view's prior visibility can be restored, since
                    // changing the icon can alter the item's view.
                    int visibility = mView.getVisibility();
                    mMenuItem.setIcon(d);
                    tintMenuIcon(mContext, mMenuItem);
                    // The view's own visibility is restored as it was before the change.
                    mView.setVisibility( visibility );
                }
            }
        });
    }


    /**
     * tint the menu radio button icon
     * @param c context used to resolve the color state list
     * @param item the menu item whose icon is tinted
     */
    private static void tintMenuIcon(Context c, MenuItem item) {
        ColorStateList colorStateList = ContextCompat.getColorStateList(c, RESOURCE_ID_BUTTON_COLOR_STATE_LIST);
        final Drawable normalDrawable = item.getIcon();
        // The drawable is wrapped so the tint list applies on all API levels, then set back as the
        // item icon.
        Drawable wrapDrawable = DrawableCompat.wrap(normalDrawable);
        DrawableCompat.setTintList(wrapDrawable, colorStateList);

        item.setIcon(wrapDrawable);
    }

    /**
     * Posts a View.setVisibility call to the view's thread.
     * 	
     * @param	v = The View to have visibility set.
     * @param	state = The state of visibility to be set 
     * (e.g., View.VISIBLE).
     */
    protected void setViewVisibility(final View v, final int state)
    {
        if (v == null)
            return;
        // Posting keeps the visibility change on the view's UI thread whatever thread the callback
        // arrived on.
        v.post( new Runnable()
        {
            public void run()
            {
                v.setVisibility(state);
            }
        });
    }
}
