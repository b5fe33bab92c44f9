package com.cynetor.vnwebsdk.protocol

import com.cynetor.vnwebsdk.types.VNWebPageType

/**
 * Told when a venue web page the navigation controller showed is closed or finished.
 */
interface VNNavigationControllerInterface {
    fun vnDidDismissWebView(pageType: VNWebPageType)
    fun vnFinish(pageType: VNWebPageType, originClass: String)
    fun vnFinish()
}
