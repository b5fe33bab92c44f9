// Stand-in for the Presence SDK's event list response (a sign-in service, not rebuilt).
package com.dranotix.presencesdk.eventlist

import com.google.gson.Gson

class TmxEventListResponseBody(val events: List<EventInfo>) {
    class EventInfo(val id: String?, val name: String?) {
        var memberIdFilter: String? = null
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String?): TmxEventListResponseBody? =
            try {
                Gson().fromJson(json, TmxEventListResponseBody::class.java)
            } catch (e: RuntimeException) {
                null
            }
    }
}

fun TmxEventListResponseBody.EventInfo.convertToPSDKEvent() = PSDKEvent(id, name, memberIdFilter)
