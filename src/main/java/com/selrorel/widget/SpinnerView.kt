/*
 * An image view that runs an animation, taken from the swAnimation attribute or a default
 * resource, while visible, and hides itself when stopped. It loads the animation and starts itself
 * during construction, and isRunning makes start() and stop() ignore repeated calls.
 */
package com.selrorel.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView

class SpinnerView : AppCompatImageView {

    private val DEFAULT_ANIMATION_RES_ID = R.anim.fsof_spinner_rotate_anim

    private var spinnerAnimation: Animation? = null
    private var isRunning: Boolean = false

    constructor(context: Context) : super(context) {
        init(null)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0)
            : super(context, attrs, defStyle) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // In the layout editor nothing is loaded or started, so previews show a static image.
        if (isInEditMode) {
            return
        }

        attrs?.let {
            val arr: TypedArray =
                context.theme.obtainStyledAttributes(attrs, R.styleable.SpinnerView, 0, 0)
            try {
                val animationResId = arr.getResourceId(R.styleable.SpinnerView_swAnimation, 0)
                // A missing attribute reads as 0 and falls through to the default below.
                if (animationResId != 0) {
                    spinnerAnimation = AnimationUtils.loadAnimation(context, animationResId)
                }
            } finally {
                arr.recycle()
            }
        }

        // Runs whether or not attrs was null, so spinnerAnimation is non-null by the time start() uses it.
        if(spinnerAnimation == null){
            spinnerAnimation = AnimationUtils.loadAnimation(context, DEFAULT_ANIMATION_RES_ID)
        }

        start()
    }

    fun stop() {
        if (!isRunning) return

        clearAnimation()
        // Clearing the animation alone would leave the image shown; GONE also releases its layout
        // space.
        visibility = View.GONE

        isRunning = false
    }

    fun start() {
        if (isRunning) return

        visibility = View.VISIBLE
        startAnimation(spinnerAnimation)

        isRunning = true
    }


}
