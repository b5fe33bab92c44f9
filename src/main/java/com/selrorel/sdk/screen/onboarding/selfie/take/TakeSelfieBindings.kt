package com.selrorel.sdk.screen.onboarding.selfie.take

import com.badoo.mvicore.binder.using
import com.selrorel.sdk.R
import com.selrorel.sdk.mvi.bindings.ResumePauseBindings
import io.reactivex.functions.Consumer

class TakeSelfieBindings(
    view: TakeSelfieFragment,
    private val store: SelfieTakerStore
) : ResumePauseBindings<TakeSelfieFragment>(view) {

    override fun setup(view: TakeSelfieFragment) {
        binder.bind(view to store using TakeSelfieUiEventTransformer())
        binder.bind(store to view using ViewModelTransformer())
        binder.bind(store.news to NewsListener(view))
    }

    /**
     * Camera actions go to the camera; every error and mode change shows as the screen's message.
     */
    class NewsListener(private val view: ITakeSelfieView) : Consumer<SelfieTakerStore.News> {
        override fun accept(news: SelfieTakerStore.News) = when (news) {
            SelfieTakerStore.News.TakePhoto -> view.takePhoto()
            SelfieTakerStore.News.ResetCamera -> {
                view.showMessage(R.string.fsof_sdk__take_selfie__too_dark)
                view.resetCamera()
            }
            SelfieTakerStore.News.ClearError -> view.clearMessage()
            SelfieTakerStore.News.SwitchedToManualMode -> view.showMessage(R.string.fsof_sdk__take_selfie__manual_mode)
            SelfieTakerStore.News.NoFaceInFrameError -> view.showMessage(R.string.fsof_sdk__take_selfie__no_face_in_frame)
            SelfieTakerStore.News.BadEyeDistanceError -> view.showMessage(R.string.fsof_sdk__take_selfie__move_closer)
            SelfieTakerStore.News.BadFaceRotationError -> view.showMessage(R.string.fsof_sdk__take_selfie__look_straight)
            SelfieTakerStore.News.FaceAreaTooLargeError -> view.showMessage(R.string.fsof_sdk__take_selfie__move_away)
            SelfieTakerStore.News.FileCreationError,
            SelfieTakerStore.News.PhotoProcessingError -> view.showMessage(R.string.fsof_sdk__take_selfie__photo_error)
        }
    }
}
