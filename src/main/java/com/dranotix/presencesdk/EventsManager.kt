/*
 * Fetches the event list through the repository and reports the outcome to the caller's listener.
 * `getEvents` stores the listener and starts the request. The network callback then either passes
 * the failure through or parses the JSON. Parsed events are each stamped with a member filter and
 * converted to `PSDKEvent`. Every callback reads the listener set by the latest `getEvents` call.
 */
package com.dranotix.presencesdk

import android.content.Context
import android.text.TextUtils
import com.dranotix.presencesdk.eventlist.PSDKEvent
import com.dranotix.presencesdk.eventlist.TmxEventListRepo
import com.dranotix.presencesdk.eventlist.TmxEventListRepoImpl
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody
import com.dranotix.presencesdk.eventlist.convertToPSDKEvent
import com.dranotix.presencesdk.network.TmxNetworkRequestListener
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.util.Log

internal class EventsManager(val mContext: Context) {
    /**
     * Set only by `getEvents`. Every callback reads it, so no response may arrive before the first
     * `getEvents`. A later call replaces it, so answers to earlier requests also reach the newest
     * listener.
     */
    private lateinit var eventsListener: EventsListener

    private val TAG = EventsManager::class.java.simpleName
    private val eventListRepo: TmxEventListRepo = TmxEventListRepoImpl(mContext, TmxNetworkRequestQueue.getInstance(mContext))

    fun getEvents(eventsListener: EventsListener) {
        this.eventsListener = eventsListener

        eventListRepo.getEventList(mEventsNetworkListener)
    }

    private val mEventsNetworkListener = object : TmxNetworkRequestListener {
        override fun onResponse(response: String) {
            Log.d(TAG, "onResponse() called with: response = [$response]")
            this@EventsManager.handleResponse(response)
        }

        override fun onError(statusCode: Int, error: String?) {
            Log.d(TAG, "onError() called with: statusCode = [$statusCode], error = [$error]")
            // This case only adds a log line. The listener still gets `onEventsFailure`, with the
            // error possibly null or empty.
            if (statusCode == -1 && TextUtils.isEmpty(error)) {
                Log.d(TAG, "Volley reports an empty error")
            }
            eventsListener.onEventsFailure(error)
        }
    }

    private fun handleResponse(response: String?) {
        val psdkEventList: MutableList<PSDKEvent> = ArrayList<PSDKEvent>()

        // If parsing yields null, the failure message is sent and the method returns, so
        // `onEventsSuccess` is not called.
        val eventListResponseBody: TmxEventListResponseBody =
            TmxEventListResponseBody.fromJson(response) ?: run {
                eventsListener.onEventsFailure("Unable to parse event list response")
                return
            }

        for (event in eventListResponseBody.events) {
            // Each event gets the filter before conversion. An empty events list still reports
            // success, with an empty list.
            event.memberIdFilter = "*HOST*"
            psdkEventList.add(event.convertToPSDKEvent())
        }

        eventsListener.onEventsSuccess(psdkEventList)
    }
}
