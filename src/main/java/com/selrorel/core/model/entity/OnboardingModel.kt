package com.selrorel.core.model.entity

import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.use_case.BirthDateValidator
import java.util.Date

/**
 * What onboarding has collected so far. filePath is a selfie taken in this flow and not yet
 * uploaded; hasServerSelfie says the account already has an accepted or pending selfie.
 */
data class OnboardingModel(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val birthday: Date? = null,
    val parentalConsent: String = "",
    val filePath: String = "",
    val hasServerSelfie: Boolean = false,
    val areTermsAccepted: Boolean = false
) {
    fun hasName(): Boolean = firstName.isNotEmpty() || lastName.isNotEmpty()

    fun isBirthdaySet(): Boolean = birthday != null

    /**
     * A parent's consent is needed for a birth date in the consent age range, until one is given.
     */
    fun requiresParentConsent(): Boolean = birthday?.let {
        parentalConsent.isEmpty() && BirthDateValidator.canUseApp(it) && BirthDateValidator.requiresParentConsent(it)
    } ?: false

    fun hasEmail(): Boolean = email.isNotEmpty()

    fun hasSelfie(): Boolean = hasServerSelfie || filePath.isNotEmpty()

    companion object {
        fun createFrom(account: MyAccount) = OnboardingModel(
            firstName = account.firstName.orEmpty(),
            lastName = account.lastName.orEmpty(),
            email = account.email.orEmpty(),
            birthday = account.birthDate,
            parentalConsent = account.parentalConsentText.orEmpty(),
            hasServerSelfie = !account.requiresSelfie(),
            areTermsAccepted = account.areTermsAccepted
        )
    }
}
