/*
 * Hosts the enter-name onboarding screen. Text edits, button clicks and the keyboard Done action
 * are turned into EnterNameUiEvent values through bindTo, and each EnterNameViewModel is rendered
 * in accept. The injected EnterNameBindings connects both directions to the store when onCreate
 * calls setup. The last-name field is revealed once the first name gets text.
 */
package com.selrorel.sdk.screen.onboarding.entername

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.EnterNameModule
import com.selrorel.sdk.extensions.hideSoftKeyboard
import com.selrorel.sdk.view.base.BaseOnboardingFragment
import com.selrorel.sdk.view.base.ICloseButtonMenuSupport
import com.selrorel.sdk.view.base.IHomeButtonMenuSupport
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActions
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.fsof_sdk__registration__enter_name_fragment.*
import toothpick.Scope

class EnterNameFragment : BaseOnboardingFragment<EnterNameUiEvent>(),
        Consumer<EnterNameViewModel>,
        IHomeButtonMenuSupport,
        ICloseButtonMenuSupport {

    override fun getLayoutResourceId(): Int = R.layout.fsof_sdk__registration__enter_name_fragment

    @Inject
    lateinit var bindings: EnterNameBindings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bindings is lateinit, so it must be injected before this line, or the access throws.
        bindings.setup(this)
    }

    override fun setupUI(view: View) {
        // RxBinding text-change streams also emit the current text on subscribe, so the store
        // receives each field's contents as soon as the UI is set up.
        lastNameEdt.textChanges().bindTo {
            EnterNameUiEvent.LastNameChanged(lastNameEdt.text.toString())
        }

        firstNameEdt.textChanges().bindTo {
            EnterNameUiEvent.FirstNameChanged(firstNameEdt.text.toString())
        }

        // The last name field appears once the first name is typed in
        firstNameEdt.textChanges().filter { it.isNotEmpty() }.take(1).map {
            // take(1) makes this one-shot: the layout is shown on the first non-empty text and is
            // never hidden again here.
            layLastName.visibility = View.VISIBLE
        }.subscribe()

        submitBtn.clicks().bindTo {
            EnterNameUiEvent.SubmitClicked
        }

        root.setOnClickListener {
            hideSoftKeyboard(root)
        }

        lastNameEdt.editorActions().filter { it == EditorInfo.IME_ACTION_DONE }.bindTo {
            hideSoftKeyboard(root)
            EnterNameUiEvent.KeyboardActionDone
        }
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(EnterNameModule(this))
    }

    override fun accept(vm: EnterNameViewModel) {
        // Text is set only when it differs, because setText fires the text-change stream again.
        // That would send the same value back to the store and reset the cursor.
        if (vm.lastName != lastNameEdt.text.toString()) {
            lastNameEdt.setText(vm.lastName)
        }

        if (vm.firstName != firstNameEdt.text.toString()) {
            firstNameEdt.setText(vm.firstName)
        }

        when {
            // The first-name error takes precedence: when both fields are invalid, only the
            // first-name message is shown.
            vm.hasFirstNameError -> {
                errorTxt.visibility = View.VISIBLE
                errorTxt.text = getString(R.string.fsof_sdk__message_error__invalid_first_name)
            }

            vm.hasLastNameError -> {
                errorTxt.visibility = View.VISIBLE
                errorTxt.text = getString(R.string.fsof_sdk__message_error__invalid_last_name)
            }

            else -> {
                errorTxt.visibility = View.GONE
            }
        }

        submitBtn.isEnabled = vm.isSubmitEnabled

        if (vm.isLoading) {
            showCreateAccountAlert()
        } else {
            hideCreateAccountAlert()
        }
    }


}
