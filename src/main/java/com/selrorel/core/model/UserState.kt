package com.selrorel.core.model

/**
 * Where the signed-in user stands: not signed in, signed in with onboarding still to do, or
 * signed in with registration finished.
 */
enum class UserState {
    NotSignedIn,
    WaitingOnboarding,
    SignedIn;

    fun isSignedIn(): Boolean = this != NotSignedIn

    fun isSignedInAndFinishedRegistration(): Boolean = this == SignedIn
}
