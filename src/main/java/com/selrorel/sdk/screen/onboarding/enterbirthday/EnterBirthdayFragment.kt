/*
 * Renders the onboarding birthday step and turns date edits and submit taps into UI events. The
 * injected bindings pass those events to EnterBirthdayStore and send view models back through
 * accept. accept updates the title, date, error text, submit button and loading alert. Store news
 * arrives through IEnterBirthdayNewsListener and opens the age limit dialog.
 */
package com.selrorel.sdk.screen.onboarding.enterbirthday

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.EnterBirthdayModule
import com.selrorel.sdk.extensions.hideSoftKeyboard
import com.selrorel.sdk.screen.dialog.AgeLimitDialogFragment
import com.selrorel.sdk.view.base.BaseOnboardingFragment
import com.selrorel.sdk.view.base.ICloseButtonMenuSupport
import com.selrorel.sdk.view.base.IHomeButtonMenuSupport
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.fsof_sdk__registration__enter_birthday_fragment.*
import toothpick.Scope

class EnterBirthdayFragment :
    BaseOnboardingFragment<EnterBirthdayUiEvent>(),
    Consumer<EnterBirthdayViewModel>,
    IHomeButtonMenuSupport,
    ICloseButtonMenuSupport,
    IEnterBirthdayNewsListener
{

    @Inject
    lateinit var bindings: EnterBirthdayBindings

    @LayoutRes
    override fun getLayoutResourceId(): Int {
        return R.layout.fsof_sdk__registration__enter_birthday_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // bindings is lateinit, so it must be injected before this runs or the access throws.
        // setup then registers this fragment as the event source, view model consumer and news
        // listener.
        bindings.setup(this)
    }

    override fun setupUI(view: View) {
        // A whole-date change carries the input's current date, while an edit to any single field
        // emits the payload-free UserInput event.
        dateInputView.changes().bindTo { EnterBirthdayUiEvent.DateChanged(dateInputView.date) }
        dateInputView.yearChanges().bindTo { EnterBirthdayUiEvent.UserInput }
        dateInputView.monthChanges().bindTo { EnterBirthdayUiEvent.UserInput }
        dateInputView.dayChanges().bindTo { EnterBirthdayUiEvent.UserInput }
        dateInputView.setOnInputCompleteListener {
            hideSoftKeyboard(dateInputView)
        }

        submitBtn.clicks().bindTo { EnterBirthdayUiEvent.SubmitClicked }

        root.setOnClickListener{
            hideSoftKeyboard(root)
        }
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(
            EnterBirthdayModule(this)
        )
    }

    override fun accept(vm: EnterBirthdayViewModel) {
        titleTxt.setHtml(getString(R.string.fsof_sdk__enter_birthday__title, vm.firstName))

        vm.dateOfBirth?.also {
            // A null date leaves the field as it is, and an equal date is skipped so that
            // rendering does not reset what the user typed.
            if (it != dateInputView.date) {
                dateInputView.date = it
            }
        }

        if (vm.hasDateError) {
            errorTxt.visibility = View.VISIBLE
            errorTxt.text = getString(R.string.fsof_sdk__message_error__invalid_date)
        } else {
            errorTxt.visibility = View.GONE
        }
        submitBtn.isEnabled = vm.isSubmitEnabled

        // The create-account alert follows isLoading on every render: it is shown while loading
        // and hidden otherwise.
        if (vm.isLoading) {
            showCreateAccountAlert()
        } else {
            hideCreateAccountAlert()
        }
    }

    override fun showAgeLimitAlert() {
        AgeLimitDialogFragment().also {
            // commitAllowingStateLoss lets the dialog be added even after the state was saved; if
            // fragmentManager is null, nothing is shown.
            fragmentManager
                ?.beginTransaction()
                ?.add(it, null)
                ?.commitAllowingStateLoss()
        }
    }
}
