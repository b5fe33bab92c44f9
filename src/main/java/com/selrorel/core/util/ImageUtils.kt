package com.selrorel.core.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream

object ImageUtils {
    private const val JPEG_QUALITY = 90

    /**
     * Reads the image, re-encodes it as JPEG and returns its Base64 text, halving the image's
     * sides until that text fits in maxSizeBytes.
     */
    fun getResizedCompressedAndEncodedBase64Image(filePath: String, maxSizeBytes: Int): ByteArray {
        var bitmap = BitmapFactory.decodeFile(filePath) ?: throw IllegalArgumentException("Can't decode image $filePath")
        while (true) {
            val jpeg = ByteArrayOutputStream().use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it)
                it.toByteArray()
            }
            val encoded = Base64.encode(jpeg, Base64.NO_WRAP)
            if (encoded.size <= maxSizeBytes || bitmap.width <= 1 || bitmap.height <= 1) return encoded
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, true)
        }
    }
}
