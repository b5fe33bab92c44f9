package com.selrorel.core.tools.resource

import androidx.annotation.StringRes

/**
 * Gives code outside the view layer the app's strings.
 */
interface IResourceProvider {
    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String
}
