// Stand-in for the Presence SDK's event model (a sign-in service, not rebuilt).
package com.dranotix.presencesdk.eventlist

data class PSDKEvent(val eventId: String?, val eventName: String?, val memberIdFilter: String?)
