/*
 * Sends the common activity's UI events to the application state store for the span managed by the
 * create/destroy base bindings. Only this one direction is bound: the activity gets no store state
 * here.
 */
package com.selrorel.sdk.screen.common

import com.badoo.mvicore.binder.using
import com.selrorel.sdk.feature.ApplicationStateStore
import com.selrorel.sdk.mvi.bindings.CreateDestroyBindings
import javax.inject.Inject

class CommonBindings @Inject constructor(
    view: CommonActivity,
    private val applicationStateStore: ApplicationStateStore
) : CreateDestroyBindings<CommonActivity>(view) {

    override fun setup(view: CommonActivity) {
        binder.bind(view to applicationStateStore using UiEventTransformer())
    }

    class UiEventTransformer : (CommonUiEvent) -> ApplicationStateStore.Wish {

        /**
         * The when has no else branch, so a new CommonUiEvent type won't compile until it is
         * mapped here. The back-stack count passes through unchanged.
         */
        override fun invoke(event: CommonUiEvent): ApplicationStateStore.Wish = when (event) {
            is CommonUiEvent.OnBackPressed -> ApplicationStateStore.Wish.OnBackPressed(event.backStackEntryCount)
        }
    }
}
