/*
 * Lists the clicks the how-it-works dialog reports; Got it has no event.
 */
package com.selrorel.sdk.screen.dialog.howitworks

sealed class HowItWorksUiEvent {
    object SendEmail : HowItWorksUiEvent()
    object Logout : HowItWorksUiEvent()
}
