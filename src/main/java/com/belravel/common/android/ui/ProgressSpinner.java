package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * ProgressSpinner plays the animation given by {@link #RESOURCE_ID_ANIMATION} to indicate busy activity.
 */
public class ProgressSpinner extends ImageView implements Animation.AnimationListener {
    /**
     * Static: set it once before any spinner starts, since every instance loads this id.
     */
    public static int RESOURCE_ID_ANIMATION;

    private Animation animation;
    private boolean animating;
    private boolean cancelled;

    public ProgressSpinner(Context context) {
        this(context, null);
        // Repeated by each chained constructor; the call is idempotent.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public ProgressSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
    public ProgressSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        init();
    }

    private void init() {
        this.animating = false;
        this.cancelled = false;
    }


    /**
     * Overloads View.startAnimation(Animation); the animation is reloaded each time.
     */
    public void startAnimation(){
        animating = true;
        cancelled = false;
        animation = AnimationUtils.loadAnimation(getContext(), RESOURCE_ID_ANIMATION);
        animation.setAnimationListener(this);
        super.startAnimation(animation);
    }

    public void stopAnimation(){
        animating = false;
        // The animation object is not cleared here; the view stops it only on a later repeat
        // callback, and cancelled is reset on the next start.
        cancelled = true;
        animation = null;
    }

    @Override
    public void onAnimationStart(Animation a) {
    }

    @Override
    public void onAnimationEnd(Animation a) {
        if(animating) {
            // Restarts after each end while the flag is set, looping indefinitely.
            startAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation a) {
        if(cancelled)
            super.clearAnimation();
    }

}
