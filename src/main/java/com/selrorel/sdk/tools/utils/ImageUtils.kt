/*
 * Loads an image from a file path and returns it turned upright according to its EXIF orientation
 * tag, or null when the file cannot be decoded.
 */
package com.selrorel.sdk.tools.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Log
import java.io.IOException

object ImageUtils {
    fun getRotatedBitmap(inputFile: String): Bitmap? {
        val rotationAngle = getExifDegreesFromJpeg(inputFile)

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // Reads only the image bounds, without allocating pixel memory
        BitmapFactory.decodeFile(inputFile, options)
        options.inJustDecodeBounds = false
        // Creating bitmap that we can transform
        val bitmap = BitmapFactory.decodeFile(inputFile, options) ?: return null

        val matrix = Matrix()
        matrix.preRotate(rotationAngle.toFloat())
        // For 90 degrees a 4000x3000 source becomes a 3000x4000 result; with angle 0 the pixels
        // keep their decoded orientation.
        return Bitmap.createBitmap(
            bitmap,
            0, 0, bitmap.width, bitmap.height,
            matrix, true
        )
    }

    private fun getExifDegreesFromJpeg(inputFile: String): Int {
        var result = 0

        try {
            when (ExifInterface(inputFile).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )) {
                // Only the three pure rotations are mapped; mirrored or transposed orientations,
                // and a missing tag that defaults to normal, leave the angle at 0, as does a read
                // error caught below.
                ExifInterface.ORIENTATION_ROTATE_90 -> result = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> result = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> result = 270
            }
        } catch (e: IOException) {
            Log.e(
                "exif",
                "Error when trying to get exif data from : $inputFile",
                e
            )
        }

        return result
    }
}
