// Stand-in for the venue web SDK's page routing (outside code, not served).
package com.cynetor.vnwebsdk.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cynetor.vnwebsdk.CyneTorWeb

/**
 * Opens a page of the venue's web SDK ({CyneTorWeb.currentDomain}/{path}) with a VIEW intent.
 */
internal fun openWebPage(context: Context, path: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${CyneTorWeb.currentDomain}/$path"))
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}
