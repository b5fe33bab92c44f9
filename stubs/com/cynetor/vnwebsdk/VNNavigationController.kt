// Stand-in for the venue web SDK's navigation controller (outside code, not served). The SDK's
// web pages are not part of this build: each show call only logs the page it was asked for.
package com.cynetor.vnwebsdk

import android.content.Context
import android.util.Log
import com.cynetor.vnwebsdk.protocol.VNNavigationControllerInterface
import com.cynetor.vnwebsdk.types.ServiceType

object VNNavigationController {

    private val listeners = mutableSetOf<VNNavigationControllerInterface>()

    fun addNavigationListener(listener: VNNavigationControllerInterface) {
        listeners.add(listener)
    }

    private fun show(page: String) {
        Log.v("VNNavigationController", "Venue page asked for: $page (${CyneTorWeb.currentDomain})")
    }

    fun showMerchandiseMenu(menuID: String, context: Context) = show("merchandise menu $menuID")
    fun showMerchandise(context: Context) = show("merchandise")
    fun showFnBMenu(menuID: String, context: Context) = show("food and drink menu $menuID")
    fun showFnB(serviceType: ServiceType, context: Context) = show("food and drink $serviceType")
    fun showFnB(context: Context) = show("food and drink")
    fun showExperienceMenu(menuID: String, eventID: String?, context: Context) = show("experience menu $menuID $eventID")
    fun showExperiences(context: Context) = show("experiences")
    fun showOrderHistory(context: Context) = show("order history")
    fun showWallet(context: Context) = show("wallet")
}
