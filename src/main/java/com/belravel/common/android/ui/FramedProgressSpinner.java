/*
 * Drives an AnimationDrawable held as the view's background. The drawable is captured at
 * construction and again whenever setBackground(int) replaces it. startFrameAnimation and
 * stopFrameAnimation play or halt it while recording an animating flag that callers can read or
 * preset.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
* FramedProgressSpinner plays a frame animation list, set as its background, to indicate busy activity.
*/
public class FramedProgressSpinner extends ImageView {
    public static int RESOURCE_ID_ANIMATION_DRAWABLE;
    private boolean animating;
    private AnimationDrawable animation;

    public FramedProgressSpinner(Context context) {
        this(context, null);
    }

    public FramedProgressSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public FramedProgressSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.animating = false;
        // The cast needs the background to be an AnimationDrawable. With no background, animation
        // stays null and start or stop throws until setBackground(int) is called.
        this.animation = (AnimationDrawable) this.getBackground();
    }

    public void setBackground(int res_id) {
        this.setBackgroundResource(res_id);
        this.animation = (AnimationDrawable) this.getBackground();
    }

    public void startFrameAnimation(){
        animating = true;
        animation.start();
    }

    public void stopFrameAnimation(){
        animating = false;
        animation.stop();
    }

    public boolean shouldBeAnimating(){
        return animating;
    }

    /**
     * Sets the flag only, without starting or stopping the drawable.
     */
    public void setReadyForAnimation(boolean b) {
        animating = b;
    }
}
