package com.selrorel.core.use_case.share

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.selrorel.core.util.IFileProviderHelper
import java.io.File
import javax.inject.Inject

/**
 * Hands a photo or video to the Instagram app through its share intent.
 */
class InstagramInteractor @Inject constructor(private val fileProviderHelper: IFileProviderHelper) {

    fun isInstagramInstalled(context: Context): Boolean = try {
        context.packageManager.getApplicationInfo(INSTAGRAM_APP_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun shareMoment(context: Context, isVideo: Boolean, file: File) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = if (isVideo) "video/*" else "image/*"
            putExtra(Intent.EXTRA_STREAM, fileProviderHelper.getUriForFile(context, file))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
            setPackage(INSTAGRAM_APP_PACKAGE)
        }
        context.startActivity(intent)
    }

    companion object {
        const val INSTAGRAM_APP_PACKAGE = "com.instagram.android"
    }
}
