/*
 * Reads bundled assets as text, bitmaps, file-name lists or copied files, and turns failures into
 * empty or null results instead of throwing.
 */
package com.selrorel.core.extensions

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

fun AssetManager.getTextFromAssetFile(fileName: String): String {
    return try {
        val inputStream = open(fileName)
        // The buffer is sized from available() and filled in one read; an IOException yields an
        // empty string.
        val size = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        String(buffer)
    } catch (e: IOException) {
        ""
    }
}

fun AssetManager.getAssetsFileList(path: String): List<String> = try {
    // A null listing and an IOException both become an empty list.
    list(path)?.toList() ?: listOf()
} catch (_: IOException) {
    mutableListOf()
}

fun AssetManager.getBitmapFromAssets(fileName: String): Bitmap? {
    return try {
        val ims = open(fileName)
        BitmapFactory.decodeStream(ims)
    } catch (_: Exception) {
        null
    }
}

// Copies the asset into the public Downloads directory unless it is already there
fun AssetManager.getFileFromAsset(assetPath: String, fileName: String): File? {
    var stream: InputStream? = null
    var fos: FileOutputStream? = null
    return try {
        // The destination is named after fileName alone, so assetPath does not change where the
        // copy lands; an existing file is returned without being overwritten.
        val filesDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
        if (!filesDir.exists()) {
            stream = open("$assetPath/$fileName")
            val size = stream.available()
            val buffer = ByteArray(size)
            stream.read(buffer)
            fos = FileOutputStream(filesDir)
            fos.write(buffer, 0, size)
            fos.flush()
        }
        filesDir
    } catch (e: Exception) {
        null
    } finally {
        // Closing in finally releases both streams even when the copy fails, in which case null is
        // returned.
        fos?.close()
        stream?.close()
    }
}

fun AssetManager.getTextFromAsset(fileName: String, assetPath: String? = null): String? {
    return try {
        // With assetPath "fonts" and fileName "a.txt" the asset opened is "fonts/a.txt"; use
        // closes the reader after readText.
        val asset = if (assetPath != null) "$assetPath/$fileName" else fileName
        open(asset)
            .bufferedReader()
            .use { it.readText() }
    } catch (e: Exception) {
        null
    }
}
