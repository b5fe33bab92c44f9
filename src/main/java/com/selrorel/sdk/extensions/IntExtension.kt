/*
 * Convert using the system display density, truncating the result. px multiplies and dp divides,
 * so at density 2, 10.px is 20 and 10.dp is 5.
 */
package com.selrorel.sdk.extensions

import android.content.res.Resources

internal val Int.dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

internal val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
