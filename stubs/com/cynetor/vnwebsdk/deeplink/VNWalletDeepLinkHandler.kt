// Stand-in for the venue web SDK's wallet deep-link handler (outside code, not served).
package com.cynetor.vnwebsdk.deeplink

import android.content.Context
import android.net.Uri
import android.view.View
import com.cynetor.vnwebsdk.protocol.VNDeepLinkable

/**
 * Routes scheme://vn/wallet to the wallet page.
 */
class VNWalletDeepLinkHandler : VNDeepLinkable {
    override fun canHandleDeepLink(uri: Uri): Boolean = uri.pathSegments == listOf("wallet")

    override fun handleDeepLink(view: View, uri: Uri, context: Context) {
        openWebPage(context, "wallet")
    }
}
