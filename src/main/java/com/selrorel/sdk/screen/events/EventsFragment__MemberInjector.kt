package com.selrorel.sdk.screen.events

import toothpick.MemberInjector
import toothpick.Scope

/**
 * Toothpick member injector for EventsFragment: sets its @Inject fields from the scope.
 */
class EventsFragment__MemberInjector : MemberInjector<EventsFragment> {
    override fun inject(target: EventsFragment, scope: Scope) {
        target.bindings = scope.getInstance(EventsBindings::class.java)
    }
}
