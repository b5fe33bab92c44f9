/*
 * Shows a leave-or-stay confirmation for cancelling registration. Toothpick installs a module
 * built with this fragment, and injection fills the bindings, which onCreate then sets up. setupUI
 * turns a Leave click into an event, while Stay only closes the dialog.
 */
package com.selrorel.sdk.screen.dialog.cancelregistration

import android.os.Bundle
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.CancelRegistrationModule
import com.selrorel.sdk.view.base.BaseMviDialogFragment
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject
import kotlinx.android.synthetic.main.fsof_sdk__registration__cancel_registration_dialog_fragment.*
import toothpick.Scope

class CancelRegistrationDialogFragment : BaseMviDialogFragment<CancelRegistrationUiEvent>() {

    @Inject lateinit var bindings: CancelRegistrationBindings


    override fun getLayoutResourceId() = R.layout.fsof_sdk__registration__cancel_registration_dialog_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must follow super.onCreate, because reading the lateinit bindings before injection
        // has set them throws UninitializedPropertyAccessException.
        bindings.setup(this)
    }

    override fun setupUI() {
        super.setupUI()
        bindTo(leaveBtn.clicks()) { CancelRegistrationUiEvent.LeaveClick }
        // Stay sends no event, so the store never sees it.
        stayBtn.setOnClickListener { dismiss() }
        setTransparentStatusAndNavigation()
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(
            CancelRegistrationModule(this)
        )
    }
}
