package com.cynetor.vnwebsdk.models

/**
 * The user's seat, set through CyneTorWeb.setSectionRowSeat.
 */
data class SectionRowSeat(val section: String?, val row: String?, val seat: String?)
