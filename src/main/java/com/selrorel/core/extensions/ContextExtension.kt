/*
 * Reports whether any installed activity can handle an ACTION_VIEW intent for the given URI.
 */
package com.selrorel.core.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.isUriSupported(uri: Uri): Boolean =
    packageManager
        .queryIntentActivities(Intent(Intent.ACTION_VIEW, uri), 0)
        .isNotEmpty()
