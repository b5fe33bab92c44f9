package com.selrorel.core.model

import com.selrorel.core.model.entity.OnboardingModel
import com.selrorel.core.use_case.BirthDateValidator

/**
 * The next piece of data onboarding has to collect, checked in the order the screens ask for it.
 */
enum class OnboardingUserState {
    WaitingName,
    WaitingBirthDate,
    WaitingParentConsent,
    UserMustExitAsChild,
    WaitingEmail,
    WaitingSelfieUpload,
    WaitingForAcceptingTerms,
    Completed;

    companion object {
        fun getState(model: OnboardingModel): OnboardingUserState {
            val birthday = model.birthday
            return when {
                !model.hasName() -> WaitingName
                birthday == null -> WaitingBirthDate
                !BirthDateValidator.canUseApp(birthday) -> UserMustExitAsChild
                model.requiresParentConsent() -> WaitingParentConsent
                !model.hasEmail() -> WaitingEmail
                !model.hasSelfie() -> WaitingSelfieUpload
                !model.areTermsAccepted -> WaitingForAcceptingTerms
                else -> Completed
            }
        }
    }
}
