/*
 * Shows the how-it-works dialog, whose buttons send a support email, log out or close. Its
 * Toothpick scope hangs under the events scope, and injection supplies the bindings, which
 * onCreate sets up. The email and logout clicks become events for the store, while Got it only
 * dismisses.
 */
package com.selrorel.sdk.screen.dialog.howitworks

import android.os.Bundle
import com.selrorel.sdk.R
import com.selrorel.sdk.di.manager.ToothpickManager
import com.selrorel.sdk.di.module.screens.HowItWorksModule
import com.selrorel.sdk.view.base.BaseMviDialogFragment
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject
import kotlinx.android.synthetic.main.fsof_sdk__events__how_it_works_dialog_fragment.*
import toothpick.Scope
import toothpick.Toothpick

class HowItWorksDialogFragment : BaseMviDialogFragment<HowItWorksUiEvent>() {

    @Inject
    lateinit var bindings: HowItWorksBindings


    override fun getLayoutResourceId() = R.layout.fsof_sdk__events__how_it_works_dialog_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, since the lateinit bindings throw if they are read
        // before injection sets them.
        bindings.setup(this)
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(
            HowItWorksModule(this)
        )
    }

    override fun initToothpickScope(): Scope {
        // Opens the fragment scope as a child of the events scope, so dependencies bound there can
        // be resolved when HowItWorksBindings is built.
        return Toothpick.openScopes(ToothpickManager.eventsScopeName, fragmentScopeName)
    }

    override fun setupUI() {
        super.setupUI()
        setTransparentStatusAndNavigation()

        bindTo(emailBtn.clicks()) { HowItWorksUiEvent.SendEmail }

        // Dismissing locally sends nothing to the events store.
        gotItBtn.setOnClickListener { dismiss() }

        bindTo(logoutBtn.clicks()) { HowItWorksUiEvent.Logout }
    }
}
