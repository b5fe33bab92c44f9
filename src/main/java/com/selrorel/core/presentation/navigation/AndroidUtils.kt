/*
 * Stateless helpers that convert density-independent pixels to pixels using a context's display
 * metrics, resolve color resources, and find child views cast to the type the caller expects.
 */
package com.selrorel.core.presentation.navigation

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat

object AndroidUtils {
    /**
     * With a display density factor of 2, dp(context, 8f) returns 16f pixels.
     */
    fun dp(context: Context, dp: Float): Float {
        return applyDimen(context, dp, TypedValue.COMPLEX_UNIT_DIP)
    }

    private fun applyDimen(context: Context, value: Float, unit: Int): Float {
        return TypedValue.applyDimension(unit, value, context.resources.displayMetrics)
    }

    fun color(context: Context, id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    fun <T : View?> bind(view: View, id: Int): T {
        return view.findViewById<View>(id) as T
    }
}
