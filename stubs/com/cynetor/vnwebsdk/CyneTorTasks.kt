// Stand-in for the venue web SDK's background tasks (outside code, not served).
package com.cynetor.vnwebsdk

import android.content.Context
import com.cynetor.vnwebsdk.models.VenueMapping
import com.cynetor.vnwebsdk.protocol.PaymentProcessable
import com.google.gson.Gson
import java.net.URL

/**
 * Reads the venue mapping (JSON) at the url and hands it to the completion; a failed read is
 * logged and the completion is not called.
 */
internal fun retrieveExternalVenueMappingTask(url: String, context: Context, completion: (VenueMapping) -> Unit) {
    try {
        completion(Gson().fromJson(URL(url).readText(), VenueMapping::class.java))
    } catch (e: Exception) {
        android.util.Log.w("CyneTorWeb", "Venue mapping lookup failed: $url", e)
    }
}

/**
 * Makes the processor the one payment processor. Payment itself is a billing service that is
 * not rebuilt here; the completion gets any error raised while setting it up.
 */
internal fun configureExternalPaymentProcessorTask(
    context: Context,
    completion: (error: Exception) -> Unit,
    processor: PaymentProcessable
) {
    try {
        CyneTorWeb.processorListeners = listOf(processor)
        CyneTorWeb.isExternalPaymentProcessor = true
    } catch (e: Exception) {
        completion(e)
    }
}
