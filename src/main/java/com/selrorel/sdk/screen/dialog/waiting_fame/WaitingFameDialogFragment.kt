/*
 * Shows an event's waiting-fame dialog: the email button emits a SendWaitingFameEmail event
 * through the MVI bindings, while cancel only dismisses the dialog. The event id is passed in
 * through the arguments Bundle that newInstance builds and is read in setupUI. Dependencies come
 * from a Toothpick fragment scope nested under the events scope, and onCreate wires up the
 * bindings.
 */
package com.selrorel.sdk.screen.dialog.waiting_fame

import android.os.Bundle
import com.selrorel.sdk.R
import com.selrorel.sdk.di.manager.ToothpickManager
import com.selrorel.sdk.di.module.screens.WaitingFameDialogModule
import com.selrorel.sdk.view.base.BaseMviDialogFragment
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject
import kotlinx.android.synthetic.main.fsof_sdk__events__waiting_fame_dialog_fragment.*
import toothpick.Scope
import toothpick.Toothpick

class WaitingFameDialogFragment : BaseMviDialogFragment<WaitingFameDialogUiEvent>() {

    override fun getLayoutResourceId() = R.layout.fsof_sdk__events__waiting_fame_dialog_fragment

    @Inject
    lateinit var bindings: WaitingFameDialogBindings

    private var eventId: Long = 0

    companion object {
        private const val EVENT_ID_KEY = "event_id"

        fun createArguments(eventId: Long) = Bundle().apply {
            putLong(EVENT_ID_KEY, eventId)
        }

        fun newInstance(eventId: Long): WaitingFameDialogFragment {
            val fragment = WaitingFameDialogFragment()
            fragment.arguments = createArguments(eventId)
            return fragment
        }
    }

    override fun setupUI() {
        super.setupUI()

        // This throws only when no arguments Bundle is set at all, because Bundle.getLong returns
        // 0 for a missing key, so callers need newInstance or createArguments to supply the id.
        eventId = arguments?.getLong(EVENT_ID_KEY) ?: throw IllegalArgumentException("Event id must be specified")

        setTransparentStatusAndNavigation()

        bindTo(emailBtn.clicks()) { WaitingFameDialogUiEvent.SendWaitingFameEmail(eventId) }
        cancelBtn.setOnClickListener { dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings.setup(this)
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(WaitingFameDialogModule(this))
    }

    /**
     * Opens the fragment scope as a child of the events scope, so this dialog's injections can
     * draw on what that parent scope provides.
     */
    override fun initToothpickScope(): Scope = Toothpick.openScopes(
        ToothpickManager.eventsScopeName,
        fragmentScopeName
    )

}
