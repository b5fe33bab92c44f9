/*
 * Holds the signed-in user's own account state on top of the fields of the Account base class. The
 * server constructor fills it from a ServerMyAccount. It turns numeric codes into the SelfieStatus
 * and RecordingPermissionStatus enums, and it turns integer flags into booleans. The helper
 * methods answer onboarding questions from the stored values: whether a selfie, a name, an email,
 * a birth date or parental consent is still needed.
 */
package com.selrorel.core.model.entity.db.account

import com.selrorel.core.model.entity.server.account.ServerMyAccount
import com.selrorel.core.use_case.BirthDateValidator
import java.util.Date

class MyAccount : Account {

    var isEmailVerified = false
    var birthDate: Date? = null
    var parentalConsentText: String? = null
    var selfieStatus: SelfieStatus? = null
    var allowToShareFame = false
    var publicProfileStatus = false
    /**
     * The no-argument constructor leaves this unset, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recordingPermissionStatus: RecordingPermissionStatus
    var areTermsAccepted = false

    @Suppress("unused")
    constructor() : super()

    @Suppress("unused")
    constructor(
        serverMyAccount: ServerMyAccount
    ) : super(serverMyAccount) {
        isEmailVerified = serverMyAccount.isEmailVerified()
        birthDate = serverMyAccount.getBirthDate()
        parentalConsentText = serverMyAccount.getParentalConsentText()
        // Any code of zero or below becomes NoSelfie, and an unknown positive code throws.
        selfieStatus = SelfieStatus.getStatusByCode(serverMyAccount.getSelfieStatus())
        // Only the value 1 counts as true, so 0, 2 or -1 all give false.
        allowToShareFame = serverMyAccount.getAllowToShareFame() == 1
        publicProfileStatus = serverMyAccount.getPublicProfileStatus() == 1
        // An unknown code throws NoSuchElementException and aborts construction.
        recordingPermissionStatus = RecordingPermissionStatus.getStatusByCode(serverMyAccount.getRecordingPermissionStatus())
        areTermsAccepted = serverMyAccount.getAreTermsAccepted() == 1
    }

    val requiresSelfie: Boolean
        get() = selfieStatus == SelfieStatus.NoSelfie || selfieStatus == SelfieStatus.Rejected

    /**
     * Gives the same result as the property above for every status, including null, where both
     * return false.
     */
    fun requiresSelfie(): Boolean {
        return !hasSelfie() || selfieStatus == SelfieStatus.Rejected
    }

    /**
     * True for a null status as well as for Processing, Accepted and Rejected.
     */
    fun hasSelfie(): Boolean {
        return selfieStatus != SelfieStatus.NoSelfie
    }

    fun setSelfieUploaded() {
        selfieStatus = SelfieStatus.Processing
    }

    override fun toString(): String {
        return "MyAccount(${super.toString()}, isEmailVerified=$isEmailVerified, birthDate=$birthDate, parentalConsentText=$parentalConsentText, selfieStatus=$selfieStatus, allowToShareFame=$allowToShareFame, publicProfileStatus=$publicProfileStatus, recordingPermissionStatus=$recordingPermissionStatus, areTermsAccepted=$areTermsAccepted)"
    }

    fun hasName(): Boolean {
        // True when at least one of the two names is non-empty.
        return !(firstName.isNullOrEmpty() && lastName.isNullOrEmpty())
    }

    fun isBirthdaySet(): Boolean {
        return birthDate != null
    }

    /**
     * False without a birth date, when consent text is already stored, or when the validator says
     * the app cannot be used at all.
     */
    fun requiresParentConsent(): Boolean {
        return birthDate?.let { date ->
            parentalConsentText == null && canUseApp() && BirthDateValidator.requiresParentConsent(
                date
            )
        } ?: false
    }

    private fun canUseApp(): Boolean {
        return birthDate?.let {
            BirthDateValidator.canUseApp(it)
        } ?: false
    }

    fun hasEmail(): Boolean {
        return !email.isNullOrEmpty()
    }
}
