/*
 * Wires the cancel-registration dialog to the application state store. Each UI event the dialog
 * emits is converted by the injected transformer and then fed to the store as input.
 */
package com.selrorel.sdk.screen.dialog.cancelregistration

import com.badoo.mvicore.binder.using
import com.selrorel.sdk.feature.ApplicationStateStore
import com.selrorel.sdk.mvi.bindings.ResumePauseBindings
import javax.inject.Inject
import kotlin.to

class CancelRegistrationBindings @Inject constructor(
    view: CancelRegistrationDialogFragment,
    private val applicationStateStore: ApplicationStateStore,
    private val uiEventTransformer: CancelRegistrationUiEventTransformer
) : ResumePauseBindings<CancelRegistrationDialogFragment>(view) {

    override fun setup(view: CancelRegistrationDialogFragment) {
        // MVICore binding: every event the view emits passes through uiEventTransformer before
        // applicationStateStore receives it.
        binder.bind(view to applicationStateStore using uiEventTransformer)        
    }
}
