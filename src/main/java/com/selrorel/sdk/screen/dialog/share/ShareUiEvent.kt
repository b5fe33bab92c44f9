/*
 * Defines the events the share screen's UI can emit: screen start, a cancel request, received
 * media, a cancelled app-install prompt and a click on each of three share targets. The start
 * event and all three click events carry a ShareMomentInteractor.ShareContextProvider.
 */
package com.selrorel.sdk.screen.dialog.share

import com.selrorel.core.use_case.share.ShareMomentInteractor
import com.selrorel.sdk.model.presentation.event.EventMediaPresentationModel

sealed class ShareUiEvent {
    data class ScreenStarted(val shareContextProvider: ShareMomentInteractor.ShareContextProvider) : ShareUiEvent()

    object CancelSharingRequest : ShareUiEvent()

    data class MediaReceived(val media: EventMediaPresentationModel) : ShareUiEvent()
    object InstallShareAppCancelled : ShareUiEvent()

    data class InstagramClicked(val shareContextProvider: ShareMomentInteractor.ShareContextProvider) : ShareUiEvent()
    data class FacebookClicked(val shareContextProvider: ShareMomentInteractor.ShareContextProvider) : ShareUiEvent()
    data class TwitterClicked(val shareContextProvider: ShareMomentInteractor.ShareContextProvider) : ShareUiEvent()
}
