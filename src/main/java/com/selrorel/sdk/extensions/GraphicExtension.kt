/*
 * Bitmap helpers that judge whether an image is mostly dark, decode raw bytes into a Bitmap, and
 * shrink the image or crop its centre.
 */
package com.selrorel.sdk.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import timber.log.Timber

private const val CENTER_PERCENT = 0.5f
private const val DARK_THRESHOLD = 0.6f
private const val MIN_LUMINANCE = 125

fun Bitmap?.isTooDark(): Boolean {
    var darkPixels = 0

    if (this == null) {
        Timber.e("Expected bitmap was null")
        // A null receiver is logged and then raised as a RuntimeException instead of being treated
        // as dark or light.
        throw RuntimeException("Expected bitmap was null")
    }

    val pixelsCount = this.width * this.height
    val pixels = IntArray(pixelsCount)

    this.getPixels(pixels, 0, this.width, 0, 0, this.width, this.height)

    for (pixel in pixels) {
        val R = Color.red(pixel)
        val G = Color.green(pixel)
        val B = Color.blue(pixel)

        // Relative luminance with Rec. 709 coefficients
        val luminance = (0.2126 * R + 0.7152 * G + 0.0722 * B)
        if (luminance < MIN_LUMINANCE) {
            darkPixels++
        }
    }

    // More than 60% of pixels must be dark. For 100 pixels, 61 dark pixels give 0.61 and true,
    // while 60 give exactly 0.6 and false.
    return (darkPixels.toFloat() / pixelsCount) > DARK_THRESHOLD
}

fun ByteArray.getBitmap(): Bitmap {
    val bufferedInputStream = BufferedInputStream(ByteArrayInputStream(this))
    return BitmapFactory.decodeStream(bufferedInputStream)
}

fun Bitmap.getHalfScaledBitmap(): Bitmap {
    // Integer division truncates, so a 5-pixel side becomes 2; passing true enables filtering
    // while scaling.
    return Bitmap.createScaledBitmap(this, this.width / 2, this.height / 2, true)
}

fun Bitmap.cropHalfBitmapStartFromCenter(): Bitmap {
    val matrix = Matrix()
    matrix.postScale(CENTER_PERCENT, CENTER_PERCENT)
    // Takes the region that starts a quarter in from the left and top edges and spans half the
    // width and height, and the matrix then halves it again. For example, a 400 by 300 bitmap
    // yields its middle 200 by 150 region, output at 100 by 75.
    return Bitmap.createBitmap(
        this,
        this.width / 4,
        this.height / 4,
        this.width / 2,
        this.height / 2,
        matrix,
        true
    )
}
