/*
 * A FrameLayout that, when contentWidth or contentHeight is set, measures itself to that content
 * size plus padding along any axis the parent leaves unspecified. It also reports its baseline at
 * the top or bottom edge of the content area. The values come from styled attributes read once by
 * init, which each constructor calls. When neither size is positive, the view measures itself and
 * reports its baseline like a plain FrameLayout.
 */
package com.selrorel.core.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.selrorel.core.R

/**
 * FrameLayout that can be measured to a given content size plus padding when its size is unconstrained.
 */
open class PaddedFrameLayout : FrameLayout {

    /**
     * When the attribute is missing, init sets WRAP_CONTENT (-2), so the > 0 checks treat an unset
     * size as off.
     */
    private var contentWidth: Int = 0
    private var contentHeight: Int = 0
    private var baselineAlignBottom: Boolean = false
    private var initialized: Boolean = false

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
        return if (contentWidth > 0 || contentHeight > 0) {
            // With baselineAlignBottom set, the baseline is the bottom of the content area
            // (measured height minus bottom padding); otherwise it is the top padding.
            if (baselineAlignBottom) {
                measuredHeight - paddingBottom
            } else {
                paddingTop
            }
        } else {
            super.getBaseline()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (contentWidth > 0 || contentHeight > 0) {
            var widthMeasureSpecUpdated = widthMeasureSpec
            var heightMeasureSpecUpdated = heightMeasureSpec
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            // Only an UNSPECIFIED mode is replaced, and AT_MOST or EXACTLY specs pass through
            // unchanged. Example: contentWidth 48px with 8px left and right padding gives an
            // EXACTLY spec of 64px.
            if (widthMode == MeasureSpec.UNSPECIFIED && contentWidth > 0) {
                widthMeasureSpecUpdated = MeasureSpec.makeMeasureSpec(
                        contentWidth + paddingLeft + paddingRight, MeasureSpec.EXACTLY)
            }

            if (heightMode == MeasureSpec.UNSPECIFIED && contentHeight > 0) {
                heightMeasureSpecUpdated = MeasureSpec.makeMeasureSpec(
                        contentHeight + paddingTop + paddingBottom, MeasureSpec.EXACTLY)
            }

            super.onMeasure(widthMeasureSpecUpdated, heightMeasureSpecUpdated)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    protected open fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // Throws on a second run; each constructor calls init exactly once.
        if (initialized) {
            throw IllegalStateException("View is already initialized")
        }

        initialized = true
        // Without attrs, all fields keep their 0/false defaults, so the view measures and aligns
        // like a plain FrameLayout.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.PaddedFrameLayout, defStyleAttr, defStyleRes)
            contentWidth = a
                    .getDimensionPixelSize(R.styleable.PaddedFrameLayout_contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            contentHeight = a
                    .getDimensionPixelSize(R.styleable.PaddedFrameLayout_contentHeight, ViewGroup.LayoutParams.WRAP_CONTENT)
            baselineAlignBottom = a
                    .getBoolean(R.styleable.PaddedFrameLayout_android_baselineAlignBottom, false)
            a.recycle()
        }
    }
}
