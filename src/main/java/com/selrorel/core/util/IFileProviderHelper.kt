package com.selrorel.core.util

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Gives other apps a content Uri for a file of this app; the host app supplies it with its
 * FileProvider authority.
 */
interface IFileProviderHelper {
    fun getUriForFile(context: Context, file: File): Uri
}
