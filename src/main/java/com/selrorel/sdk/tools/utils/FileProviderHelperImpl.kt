package com.selrorel.sdk.tools.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.selrorel.core.util.IFileProviderHelper
import java.io.File

/**
 * Content URIs from the SDK's file provider, declared in the manifest under this authority.
 */
class FileProviderHelperImpl : IFileProviderHelper {
    override fun getUriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + AUTHORITY_SUFFIX, file)

    companion object {
        const val AUTHORITY_SUFFIX = ".fsof_sdk.fileprovider"
    }
}
