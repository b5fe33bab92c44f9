/*
 * Maps each how-it-works click to an events store wish. The when is exhaustive over the sealed
 * class, so a new event fails to compile until it is mapped.
 */
package com.selrorel.sdk.screen.dialog.howitworks

import com.selrorel.sdk.screen.events.EventsStore
import javax.inject.Inject

class HowItWorksUiEventTransformer @Inject constructor(

) : (HowItWorksUiEvent) -> EventsStore.Wish {

    override fun invoke(event: HowItWorksUiEvent): EventsStore.Wish {
        return when(event) {
            HowItWorksUiEvent.SendEmail -> EventsStore.Wish.SendSupportEmail
            HowItWorksUiEvent.Logout -> EventsStore.Wish.ExitAndLogout
        }
    }
}
