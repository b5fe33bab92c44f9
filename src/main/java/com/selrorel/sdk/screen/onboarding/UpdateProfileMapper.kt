package com.selrorel.sdk.screen.onboarding

import com.selrorel.core.model.entity.OnboardingModel
import com.selrorel.core.model.userprofile.UpdateProfile
import javax.inject.Inject

class UpdateProfileMapper @Inject constructor() {
    fun mapToModel(model: OnboardingModel) = UpdateProfile(
        firstName = model.firstName,
        lastName = model.lastName,
        email = model.email,
        birthDate = model.birthday,
        parentalConsentText = model.parentalConsent,
        filePath = model.filePath
    )
}
