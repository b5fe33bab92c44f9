package com.cynetor.vnwebsdk.protocol

import android.content.Context
import android.net.Uri
import android.view.View

/**
 * Something that can take a venue deep link (scheme://vn/...) and route it.
 */
interface VNDeepLinkable {
    fun canHandleDeepLink(uri: Uri): Boolean
    fun handleDeepLink(view: View, uri: Uri, context: Context)
}
