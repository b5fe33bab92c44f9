package com.selrorel.core.tools.resource

import android.content.Context

class ResourceProvider(private val context: Context) : IResourceProvider {
    override fun getString(resId: Int, vararg formatArgs: Any): String = context.getString(resId, *formatArgs)
}
