package com.dranotix.presencesdk.network

/**
 * Receives the body of a Presence SDK request, or its status code and error text.
 */
interface TmxNetworkRequestListener {
    fun onResponse(response: String)
    fun onError(statusCode: Int, error: String?)
}
