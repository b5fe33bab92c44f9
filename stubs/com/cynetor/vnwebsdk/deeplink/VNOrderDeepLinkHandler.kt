// Stand-in for the venue web SDK's order deep-link handler (outside code, not served).
package com.cynetor.vnwebsdk.deeplink

import android.content.Context
import android.net.Uri
import android.view.View
import com.cynetor.vnwebsdk.protocol.VNDeepLinkable

/**
 * Routes scheme://vn/order/{orderId} to that order's page, and scheme://vn/order to the order
 * history.
 */
class VNOrderDeepLinkHandler : VNDeepLinkable {
    override fun canHandleDeepLink(uri: Uri): Boolean =
        uri.pathSegments.size in 1..2 && uri.pathSegments[0] == "order"

    override fun handleDeepLink(view: View, uri: Uri, context: Context) {
        openWebPage(context, if (uri.pathSegments.size == 2) "orders/${uri.pathSegments[1]}" else "orders")
    }
}
