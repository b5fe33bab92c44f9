// Stand-in for the Presence SDK's event list source (a sign-in service, not rebuilt): the list is
// the signed-in member's, and nobody signs in here, so every read reports 401.
package com.dranotix.presencesdk.eventlist

import android.content.Context
import com.dranotix.presencesdk.network.TmxNetworkRequestListener
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue

interface TmxEventListRepo {
    fun getEventList(listener: TmxNetworkRequestListener)
}

class TmxEventListRepoImpl(context: Context, queue: TmxNetworkRequestQueue) : TmxEventListRepo {
    override fun getEventList(listener: TmxNetworkRequestListener) {
        listener.onError(401, "Not logged in")
    }
}
