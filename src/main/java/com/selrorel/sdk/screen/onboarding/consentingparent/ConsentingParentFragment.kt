/*
 * Renders the consenting-parent onboarding step. It turns initials edits, submit clicks and the
 * keyboard Done action into ConsentingParentUiEvent values. It receives ConsentingParentViewModel
 * updates through accept to refresh the field, loading alert and submit button.
 */
package com.selrorel.sdk.screen.onboarding.consentingparent

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.ConsentingParentModule
import com.selrorel.sdk.extensions.hideSoftKeyboard
import com.selrorel.sdk.view.base.BaseOnboardingFragment
import com.selrorel.sdk.view.base.ICloseButtonMenuSupport
import com.selrorel.sdk.view.base.IHomeButtonMenuSupport
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActions
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.fsof_sdk__registration__consenting_parent_fragment.*
import toothpick.Scope

class ConsentingParentFragment :
    BaseOnboardingFragment<ConsentingParentUiEvent>(),
    Consumer<ConsentingParentViewModel>,
    IHomeButtonMenuSupport,
    ICloseButtonMenuSupport{

    /**
     * Being lateinit, it must be injected before onCreate calls setup, or access throws.
     */
    @Inject
    lateinit var bindings: ConsentingParentBindings

    override fun getLayoutResourceId() =
        R.layout.fsof_sdk__registration__consenting_parent_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings.setup(this)
    }

    override fun setupUI(view: View) {
        // Every text change, including one caused by setText in accept, emits InitialsChanged with
        // the whole current text.
        bindTo(initialsEdt.textChanges()) {
            ConsentingParentUiEvent.InitialsChanged(initialsEdt.text.toString())
        }

        bindTo(submitBtn.clicks()) { ConsentingParentUiEvent.SubmitClicked }

        root.setOnClickListener {
            root.hideSoftKeyboard()
        }

        // Only the IME Done action passes; the keyboard is hidden before KeyboardActionDone is
        // emitted.
        bindTo(initialsEdt.editorActions()
                .filter { it == EditorInfo.IME_ACTION_DONE }) {
                    root.hideSoftKeyboard()
                    ConsentingParentUiEvent.KeyboardActionDone
                }
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(ConsentingParentModule(this))
    }

    override fun accept(vm: ConsentingParentViewModel) {
        // Skipping setText when the text already matches stops a state that echoes the user's
        // typing from resetting the cursor or firing another InitialsChanged.
        if (vm.initials != initialsEdt.text.toString()) {
            initialsEdt.setText(vm.initials)
        }

        if (vm.isLoading) showCreateAccountAlert() else hideCreateAccountAlert()

        submitBtn.isEnabled = vm.isSubmitEnabled
    }
}
