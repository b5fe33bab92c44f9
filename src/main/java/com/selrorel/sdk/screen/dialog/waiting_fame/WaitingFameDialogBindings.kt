/*
 * Connects the waiting-fame dialog to EventsStore: setup has the MVICore binder route UI events
 * the fragment emits into the store, each passed through WaitingFameDialogUiEventTransformer
 * first.
 */
package com.selrorel.sdk.screen.dialog.waiting_fame

import com.badoo.mvicore.binder.using
import com.selrorel.sdk.mvi.bindings.ResumePauseBindings
import com.selrorel.sdk.screen.events.EventsStore
import javax.inject.Inject

class WaitingFameDialogBindings @Inject constructor(
    view: WaitingFameDialogFragment,
    private val eventsStore: EventsStore,
    private val uiEventTransformer: WaitingFameDialogUiEventTransformer
) : ResumePauseBindings<WaitingFameDialogFragment>(view) {

    override fun setup(view: WaitingFameDialogFragment) {
        binder.bind(view to eventsStore using uiEventTransformer)
    }
}
