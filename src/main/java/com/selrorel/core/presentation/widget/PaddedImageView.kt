/*
 * An ImageView that can be sized from contentWidth/contentHeight attributes plus padding, even
 * with no drawable, when the parent leaves an axis unspecified. Its baseline follows the padding
 * instead of the drawable. Unlike PaddedFrameLayout, the baseline override here applies whether or
 * not a content size is set.
 */
package com.selrorel.core.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.selrorel.core.R

/**
 * Support paddingBottom alignment for ImageView without src.
 * Support measuring view when no src is set.
 */
class PaddedImageView : ImageView {

    /**
     * Set only from attributes. A missing attribute defaults to WRAP_CONTENT (-2), which the > 0
     * checks in onMeasure ignore.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    constructor(context: Context) : super(context) {
        init(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs, defStyleAttr, defStyleRes)
    }

    override fun getBaseline(): Int {
        // Uses ImageView's baselineAlignBottom flag: the baseline is the bottom of the padded area
        // when the flag is set, otherwise the top padding, whether or not a drawable is present.
        return if (baselineAlignBottom) {
            measuredHeight - paddingBottom
        } else {
            paddingTop
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpecUpdated = widthMeasureSpec
        var heightMeasureSpecUpdated = heightMeasureSpec
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Example: imageWidth 24px with 4px left and right padding under an UNSPECIFIED width
        // gives EXACTLY 32px. AT_MOST and EXACTLY specs are left to ImageView.
        if (widthMode == MeasureSpec.UNSPECIFIED && imageWidth > 0) {
            widthMeasureSpecUpdated = MeasureSpec.makeMeasureSpec(
                    imageWidth + paddingLeft + paddingRight, MeasureSpec.EXACTLY)
        }

        if (heightMode == MeasureSpec.UNSPECIFIED && imageHeight > 0) {
            heightMeasureSpecUpdated = MeasureSpec.makeMeasureSpec(
                    imageHeight + paddingTop + paddingBottom, MeasureSpec.EXACTLY)
        }

        super.onMeasure(widthMeasureSpecUpdated, heightMeasureSpecUpdated)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // With no attrs, both sizes stay 0, so onMeasure passes the parent's specs through
        // unchanged.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.PaddedImageView, defStyleAttr, defStyleRes)
            imageWidth = a
                    .getDimensionPixelSize(R.styleable.PaddedImageView_contentWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
            imageHeight = a
                    .getDimensionPixelSize(R.styleable.PaddedImageView_contentHeight,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
            a.recycle()
        }
    }
}
