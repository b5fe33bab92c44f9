package com.selrorel.sdk.screen.dialog.share

import com.selrorel.core.Core
import com.selrorel.core.analytics.ShareTarget
import com.selrorel.core.use_case.share.ShareMomentInteractor
import com.selrorel.sdk.model.presentation.event.EventMediaPresentationModel
import com.selrorel.sdk.mvi.ActorErrorHandler
import com.selrorel.sdk.mvi.newslistener.ErrorNewsListener
import com.selrorel.sdk.mvi.store.ActorReducerStore
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Shares one media: it is downloaded and handed to the chosen app; an app that is not installed is
 * asked for first, and the share goes on once the screen comes back.
 */
class ShareStore @Inject constructor(actor: ActorImpl) :
    ActorReducerStore<ShareStore.Wish, ShareStore.Effect, ShareStore.State, ShareStore.News, Nothing>(
        initialState = State(disableFacebook = Core.disableFacebookSharing),
        actor = actor,
        reducer = { state, effect ->
            when (effect) {
                is Effect.MediaUpdated -> state.copy(media = effect.media)
                Effect.DownloadStarted -> state.copy(isDownloading = true, downloadProgress = 0, pendingShareTarget = null)
                is Effect.ProgressUpdated -> state.copy(downloadProgress = effect.progress)
                Effect.Shared, Effect.SharingCancelled, Effect.NoNetwork, is Effect.Failed ->
                    state.copy(isDownloading = false, downloadProgress = 0, pendingShareTarget = null)
                is Effect.ShareAppMissing -> state.copy(pendingShareTarget = effect.shareTarget)
            }
        },
        newsPublisher = { _, effect, _ ->
            when (effect) {
                Effect.Shared -> News.MediaShared
                is Effect.ShareAppMissing -> News.InstallShareApp(effect.shareTarget)
                Effect.NoNetwork -> News.NoNetworkError
                is Effect.Failed -> News.ApiError(effect.error)
                else -> null
            }
        }
    ) {

    sealed class Wish {
        data class UpdateMedia(val media: EventMediaPresentationModel) : Wish()
        data class ShareViaInstagram(val shareContextProvider: ShareMomentInteractor.ShareContextProvider) : Wish()
        data class ShareViaFacebook(val shareContextProvider: ShareMomentInteractor.ShareContextProvider) : Wish()
        data class ShareViaTwitter(val shareContextProvider: ShareMomentInteractor.ShareContextProvider) : Wish()
        data class CheckIfCouldContinueSharing(val shareContextProvider: ShareMomentInteractor.ShareContextProvider) : Wish()
        object CancelSharing : Wish()
    }

    sealed class Effect {
        data class MediaUpdated(val media: EventMediaPresentationModel) : Effect()
        object DownloadStarted : Effect()
        data class ProgressUpdated(val progress: Int) : Effect()
        object Shared : Effect()
        data class ShareAppMissing(val shareTarget: ShareTarget) : Effect()
        object SharingCancelled : Effect()
        object NoNetwork : Effect()
        data class Failed(val error: Throwable) : Effect()
    }

    data class State(
        val media: EventMediaPresentationModel? = null,
        val isDownloading: Boolean = false,
        val downloadProgress: Int = 0,
        val disableFacebook: Boolean = false,
        val pendingShareTarget: ShareTarget? = null
    )

    sealed class News {
        object MediaShared : News()
        data class InstallShareApp(val shareTarget: ShareTarget) : News()
        object NoNetworkError : News(), ErrorNewsListener.INoConnectionError
        data class ApiError(override val error: Throwable) : News(), ErrorNewsListener.IUnknownError
    }

    class ActorImpl @Inject constructor(
        private val interactorFactory: ShareMomentInteractor.ShareMomentInteractorFactory
    ) : (State, Wish) -> Observable<out Effect> {

        private val sharing = CompositeDisposable()

        override fun invoke(state: State, wish: Wish): Observable<out Effect> = when (wish) {
            is Wish.UpdateMedia -> Observable.just(Effect.MediaUpdated(wish.media))
            is Wish.ShareViaInstagram -> share(state, ShareTarget.Instagram, wish.shareContextProvider)
            is Wish.ShareViaFacebook -> share(state, ShareTarget.Facebook, wish.shareContextProvider)
            is Wish.ShareViaTwitter -> share(state, ShareTarget.Twitter, wish.shareContextProvider)
            is Wish.CheckIfCouldContinueSharing -> state.pendingShareTarget
                ?.let { share(state, it, wish.shareContextProvider) } ?: Observable.empty()
            Wish.CancelSharing -> {
                sharing.clear()
                Observable.just(Effect.SharingCancelled)
            }
        }

        private fun share(
            state: State,
            shareTarget: ShareTarget,
            shareContextProvider: ShareMomentInteractor.ShareContextProvider
        ): Observable<Effect> {
            val media = state.media ?: return Observable.empty()
            if (state.isDownloading) return Observable.empty()
            return Observable.defer {
                val interactor = interactorFactory.createInteractor(media.mediaId)
                if (!interactor.isSharingAvailable(shareTarget)) {
                    Observable.just<Effect>(Effect.ShareAppMissing(shareTarget))
                } else {
                    interactor.downloadMediaAndShare(shareTarget, shareContextProvider)
                        .map<Effect> { status -> if (status.isFinished) Effect.Shared else Effect.ProgressUpdated(status.progressPercent) }
                        .startWith(Effect.DownloadStarted)
                        .doOnSubscribe { sharing.add(it) }
                }
            }.onErrorReturn(ActorErrorHandler<Effect>(Effect.NoNetwork) { Effect.Failed(it) })
        }
    }
}
