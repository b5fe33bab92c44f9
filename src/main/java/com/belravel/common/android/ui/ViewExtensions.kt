package com.belravel.common.android.ui

import android.graphics.drawable.GradientDrawable
import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Styles the drawable as a filled rectangle with a border; width and corner radius are in dp.
 */
fun GradientDrawable.getStyledRectangleDrawable(fillColor: Int, borderColor: Int, borderWidth: Int = 1, cornerRadius: Int = 0): GradientDrawable {
    shape = GradientDrawable.RECTANGLE
    setColor(fillColor)
    setStroke(UiUtils.dpToPixels(borderWidth), borderColor)
    setCornerRadius(UiUtils.dpToPixels(cornerRadius).toFloat())
    return this
}

@JvmName("styledRectangleDrawable")
fun getStyledRectangleDrawable(drawable: GradientDrawable, fillColor: Int, borderColor: Int, borderWidth: Int, cornerRadius: Int): GradientDrawable =
    drawable.getStyledRectangleDrawable(fillColor, borderColor, borderWidth, cornerRadius)
