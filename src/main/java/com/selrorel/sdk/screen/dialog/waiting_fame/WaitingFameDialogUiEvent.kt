package com.selrorel.sdk.screen.dialog.waiting_fame

import com.selrorel.sdk.screen.events.EventsStore
import javax.inject.Inject

sealed class WaitingFameDialogUiEvent {
    data class SendWaitingFameEmail(val eventId: Long) : WaitingFameDialogUiEvent()
}

class WaitingFameDialogUiEventTransformer @Inject constructor() : (WaitingFameDialogUiEvent) -> EventsStore.Wish {
    override fun invoke(event: WaitingFameDialogUiEvent): EventsStore.Wish = when (event) {
        is WaitingFameDialogUiEvent.SendWaitingFameEmail -> EventsStore.Wish.SendWaitingFameEmail(event.eventId)
    }
}
