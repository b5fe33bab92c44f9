package com.selrorel.sdk.view.base

/**
 * Implementers provide both a configurable info popup and a fixed no-network popup.
 */
interface ICanShowInfoPopup {
    /**
     * Open a generic info bottom popup view with a specific [PopupInfoViewModel] configuration
     */
    fun showInfoPopup(infoModel: PopupInfoViewModel)

    /**
     * Show a dialog when no internet connection is available.
     */
    fun showNoNetworkPopup()
}
