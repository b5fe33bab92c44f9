/*
 * Draws a ring-shaped gauge from two stroked arcs that meet near the top: a full arc that grows
 * clockwise with the percentage, and an empty arc covering the rest. Every constructor runs init()
 * to create both paints with a 3-dip stroke. Each setter updates the matching paint and calls
 * invalidate(), so onDraw repaints.
 */
package com.belravel.common.android.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CustomPercentArcView : View {

    private lateinit var fullPaint: Paint

    private lateinit var emptyPaint: Paint

    private lateinit var rect: RectF

    private var percentage = 0f

    private var full_color = 0xFFFFFF

    private var empty_color = 0

    private var stroke_width = 0

    private var fill_circle = false

    constructor(context: Context): super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        stroke_width = UiUtils.pixelsFromDips(3, context)
        fullPaint = Paint()
        fullPaint.color = full_color
        fullPaint.isAntiAlias = true
        fullPaint.style = Paint.Style.STROKE
        fullPaint.strokeWidth = stroke_width.toFloat()

        emptyPaint = Paint()
        emptyPaint.color = empty_color
        emptyPaint.isAntiAlias = true
        emptyPaint.style = Paint.Style.STROKE
        emptyPaint.strokeWidth = stroke_width.toFloat()

        rect = RectF()
    }

    /**
     * Takes pixels, not dips. It does not call invalidate(), so the new width appears only on the
     * next redraw.
     */
    fun setStrokeWidth(stroke: Int) {
        stroke_width = stroke
        fullPaint.strokeWidth = stroke_width.toFloat()
        emptyPaint.strokeWidth = stroke_width.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        /* Square bounds based on the view width, inset by the stroke width */
        val normalized_padding = 0
        val width = width

        // Uses the view width for both sides, so height is ignored, and insets the square by the
        // stroke width on every edge.
        rect.set((normalized_padding + stroke_width).toFloat(), (normalized_padding + stroke_width).toFloat(), (normalized_padding + width - stroke_width).toFloat(), (normalized_padding + width - stroke_width).toFloat())
        // Angles run clockwise from three o'clock, so 270 is the top, and the two arcs together
        // span 340 degrees. At percentage 0.5 the full arc goes from 275 through 170 degrees to
        // 85. The empty arc goes back from 265 through 170 degrees to 95. That leaves a 10-degree
        // gap at the top and another between the arc ends.
        canvas.drawArc(rect, 265F, ((360F - 20) - percentage * (360F - 20)) * -1, fill_circle, emptyPaint)
        canvas.drawArc(rect, 275F, (360F - 20) * percentage, fill_circle, fullPaint)
    }

    fun setPercentage(percentage: Float) {
        this.percentage = percentage
        invalidate()
    }

    fun setRightArcColor(full: Int) {
        // Passed to drawArc as useCenter; resetting it to false keeps both arcs as open strokes.
        fill_circle = false
        full_color = full
        fullPaint.color = full_color
        invalidate()
    }

    fun setLeftArcColor(empty: Int) {
        fill_circle = false
        empty_color = empty
        emptyPaint.color = empty_color
        invalidate()
    }

}
