/*
 * Connects the share dialog to its store in MVI style. Store states become ShareViewModel objects
 * for the fragment, and fragment UI events become store wishes. Store news is routed to the
 * fragment's IShareNewsListener methods. The news stream is also handed to the error-handling base
 * class through the constructor. The bindings exist only after setup is called with the view,
 * which runs the base setup first and then adds all three.
 */
package com.selrorel.sdk.screen.dialog.share

import com.badoo.mvicore.binder.using
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.mvi.bindings.ErrorHandlingResumePauseBindings
import io.reactivex.functions.Consumer
import javax.inject.Inject

class ShareBindings @Inject constructor(
    view: ShareDialogFragment,
    private val shareStore: ShareStore,
    resourceProvider: IResourceProvider
) : ErrorHandlingResumePauseBindings<ShareDialogFragment>(
    view,
    shareStore.news,
    resourceProvider
) {

    override fun setup(view: ShareDialogFragment) {
        super.setup(view)
        binder.bind(shareStore to view using ViewModelTransformer())
        binder.bind(view to shareStore using UiEventTransformer())
        binder.bind(shareStore.news to NewsListener(view))
    }

    class ViewModelTransformer : Function1<ShareStore.State, ShareViewModel> {
        override fun invoke(state: ShareStore.State): ShareViewModel {
            // Copies four state fields one-to-one, so the view only ever sees media, download
            // state, progress and the Facebook flag.
            return ShareViewModel(
                state.media,
                state.isDownloading,
                state.downloadProgress,
                state.disableFacebook
            )
        }
    }

    class UiEventTransformer : Function1<ShareUiEvent, ShareStore.Wish> {
        override fun invoke(event: ShareUiEvent): ShareStore.Wish {
            return when (event) {
                is ShareUiEvent.MediaReceived -> ShareStore.Wish.UpdateMedia(event.media)
                is ShareUiEvent.InstagramClicked -> ShareStore.Wish.ShareViaInstagram(event.shareContextProvider)
                is ShareUiEvent.FacebookClicked -> ShareStore.Wish.ShareViaFacebook(event.shareContextProvider)
                is ShareUiEvent.TwitterClicked -> ShareStore.Wish.ShareViaTwitter(event.shareContextProvider)
                is ShareUiEvent.ScreenStarted -> ShareStore.Wish.CheckIfCouldContinueSharing(event.shareContextProvider)
                // Cancelling the install popup and the explicit cancel request both become the
                // same CancelSharing wish, so the store cannot tell them apart.
                ShareUiEvent.InstallShareAppCancelled -> ShareStore.Wish.CancelSharing
                ShareUiEvent.CancelSharingRequest -> ShareStore.Wish.CancelSharing
            }
        }
    }

    class NewsListener(private val view: IShareNewsListener) : Consumer<ShareStore.News> {
        override fun accept(news: ShareStore.News) {
            // Only MediaShared and InstallShareApp reach the view here; this consumer ignores
            // every other news type.
            when (news) {
                ShareStore.News.MediaShared -> view.closeSharing()
                is ShareStore.News.InstallShareApp -> view.showInstallShareAppPopup(news.shareTarget)
                else -> Unit
            }
        }
    }

}
