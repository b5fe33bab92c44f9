// Stand-in for the venue web SDK's revenue-center deep-link handler (outside code, not served).
package com.cynetor.vnwebsdk.deeplink

import android.content.Context
import android.net.Uri
import android.view.View
import com.cynetor.vnwebsdk.protocol.VNDeepLinkable

/**
 * Routes scheme://vn/rvc/{menuId} to that stand's menu page.
 */
class VNRVCDeepLinkHandler : VNDeepLinkable {
    override fun canHandleDeepLink(uri: Uri): Boolean =
        uri.pathSegments.size == 2 && uri.pathSegments[0] == "rvc"

    override fun handleDeepLink(view: View, uri: Uri, context: Context) {
        openWebPage(context, "menu/${uri.pathSegments[1]}")
    }
}
