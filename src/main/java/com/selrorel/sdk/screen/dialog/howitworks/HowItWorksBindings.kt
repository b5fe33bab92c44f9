/*
 * Connects the how-it-works dialog to the events store. HowItWorksUiEventTransformer turns each UI
 * event into an EventsStore.Wish on the way.
 */
package com.selrorel.sdk.screen.dialog.howitworks

import com.badoo.mvicore.binder.using
import com.selrorel.sdk.mvi.bindings.ResumePauseBindings
import com.selrorel.sdk.screen.events.EventsStore
import javax.inject.Inject
import kotlin.to

class HowItWorksBindings @Inject constructor(
    view: HowItWorksDialogFragment,
    private val eventsStore: EventsStore,
    private val uiEventTransformer: HowItWorksUiEventTransformer
) : ResumePauseBindings<HowItWorksDialogFragment>(view) {

    override fun setup(view: HowItWorksDialogFragment) {
        // Events only flow one way here: no store state is bound back to the view.
        binder.bind(view to eventsStore using uiEventTransformer)
    }
}
