/*
 * Holds the events the welcome screen emits. SubmitClicked is the only one.
 */
package com.selrorel.sdk.screen.onboarding.selfie.welcome

sealed class SelfieWelcomeUiEvent {
    object SubmitClicked : SelfieWelcomeUiEvent()
}
