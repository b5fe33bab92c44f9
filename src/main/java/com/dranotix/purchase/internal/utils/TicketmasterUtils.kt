package com.dranotix.purchase.internal.utils

internal object TicketmasterUtils {
    /**
     * An event id is valid when it is neither null nor blank.
     */
    fun isEventIDValid(eventID: String?): Boolean = !eventID.isNullOrBlank()
}
