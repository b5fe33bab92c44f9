package com.selrorel.core.model.userprofile

import java.util.Date

/**
 * The profile data onboarding sends to the server once every step is done.
 */
data class UpdateProfile(
    val firstName: String,
    val lastName: String,
    val email: String,
    val birthDate: Date?,
    val parentalConsentText: String,
    val filePath: String
)
