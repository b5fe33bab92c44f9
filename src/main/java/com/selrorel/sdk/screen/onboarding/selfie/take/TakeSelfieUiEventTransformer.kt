/*
 * Turns each selfie-capture screen event into the SelfieTakerStore wish it stands for. Face checks
 * carry their boolean flag, a taken photo carries its image, and the face-gone, new-face and
 * shutter-click events become wishes with no payload.
 */
package com.selrorel.sdk.screen.onboarding.selfie.take

import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore.Wish

internal class TakeSelfieUiEventTransformer : (TakeSelfieUiEvent) -> Wish {
    override fun invoke(event: TakeSelfieUiEvent): Wish {
        // As a when expression with no else branch, this must cover every event subtype, so a new
        // event will not compile until it gets a mapping here.
        return when (event) {
            is TakeSelfieUiEvent.FaceInFrameUpdated -> Wish.SetFaceInFrame(event.isInFrame)
            is TakeSelfieUiEvent.FaceRotationUpdated -> Wish.SetFaceRotation(event.isSuitable)
            is TakeSelfieUiEvent.FaceSizeUpdated -> Wish.FaceAreaUpdated(event.isSuitable)
            is TakeSelfieUiEvent.EyeDistanceUpdated -> Wish.SetEyeDistance(event.isSuitable)
            is TakeSelfieUiEvent.FaceGone -> Wish.SetFaceIsGone
            TakeSelfieUiEvent.NewFaceFound -> Wish.SetNewFaceFound
            TakeSelfieUiEvent.TakeSelfieClicked -> Wish.TakePhoto
            is TakeSelfieUiEvent.PhotoTaken -> Wish.ProcessPhoto(event.image)
        }
    }
}
