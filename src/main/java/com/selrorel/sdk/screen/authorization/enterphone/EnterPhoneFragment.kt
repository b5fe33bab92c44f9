/*
 * Shows a phone-number form whose input flows out as EnterPhoneUiEvent values and whose display is
 * rebuilt from each EnterPhoneViewModel passed to accept. setupUI turns clicks, text changes and
 * the IME Done action into events, while the watcher maps model fields onto the phone field, the
 * submit button, the loading state and the error text. Country choices from the child dialog come
 * back through onSelectCountry. EnterPhoneModule is installed into the scope with this fragment,
 * and the injected bindings are set up in onCreate.
 */
package com.selrorel.sdk.screen.authorization.enterphone

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.EnterPhoneModule
import com.selrorel.sdk.extensions.hideSoftKeyboard
import com.selrorel.sdk.mvi.ModelWatcher
import com.selrorel.sdk.mvi.watch
import com.selrorel.sdk.screen.authorization.country.CountryListDialogFragment
import com.selrorel.sdk.screen.authorization.country.viewmodel.country.CountryViewModel
import com.selrorel.sdk.view.base.BaseAuthorizationFragment
import com.selrorel.sdk.view.base.IBackPressed
import com.selrorel.sdk.view.base.ICloseButtonMenuSupport
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.fsof_sdk__registration__enter_phone_fragment.*
import toothpick.Scope

/**
 * Fragment to enter user phone number.
 */
class EnterPhoneFragment : BaseAuthorizationFragment<EnterPhoneUiEvent>(),
    Consumer<EnterPhoneViewModel>,
    CountryListDialogFragment.OnCountryListDialogListener,
    ICloseButtonMenuSupport, IBackPressed {

    override fun getLayoutResourceId(): Int = R.layout.fsof_sdk__registration__enter_phone_fragment

    @Inject
    lateinit var bindings: EnterPhoneBindings


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bindings is lateinit, so it must be injected by the time super.onCreate returns, or this
        // line throws UninitializedPropertyAccessException.
        bindings.setup(this)
    }


    override fun setupUI(view: View) {
        root.setOnClickListener { hideSoftKeyboard(root) }

        // The dialog is shown on childFragmentManager, and its result comes back through
        // onSelectCountry.
        phoneEdt.onCodeClickListener = {
            CountryListDialogFragment().show(childFragmentManager, CountryListDialogFragment::class.java.simpleName)
        }

        // Each text change becomes a PhoneChanged event; the model may later send a reformatted
        // number back through the phoneNumber watcher.
        bindTo(phoneEdt.changes()) { EnterPhoneUiEvent.PhoneChanged(it) }

        submitBtn.setOnClickListener { onNextUiEvent(EnterPhoneUiEvent.SubmitClicked) }
        // set action done button to submit button
        bindTo(phoneEdt.editorActions().filter { it == EditorInfo.IME_ACTION_DONE }) {
            // Only IME_ACTION_DONE gets here, and it is treated the same as tapping the submit
            // button.
            hideSoftKeyboard(root)
            EnterPhoneUiEvent.SubmitClicked
        }
    }
    /**
     * Always returns true, so the press counts as consumed here, and the reaction is left to
     * whoever handles OnBackPressed.
     */
    override fun onBackPressed(): Boolean {
        onNextUiEvent(EnterPhoneUiEvent.OnBackPressed)
        return true
    }


    /**
     * Writes the flag and code straight onto the view; no event is sent from here.
     */
    override fun onSelectCountry(country: CountryViewModel) {
        phoneEdt.flag = country.emojiText
        phoneEdt.code = country.phoneCode
    }


    /**
     * A ModelWatcher built once per fragment, with each selector paired with a handler that
     * updates one part of the UI.
     */
    private val watcher: ModelWatcher<EnterPhoneViewModel> = watch<EnterPhoneViewModel> {
        EnterPhoneViewModel::phoneNumber {
            // keep the cursor position while the number is replaced from the model
            val selection = phoneEdt.selection
            phoneEdt.setPhoneNumberFromModel(it)
            phoneEdt.selection = selection
        }
        EnterPhoneViewModel::phoneCode { phoneEdt.setCodeFromModel(it) }
        EnterPhoneViewModel::flag { phoneEdt.setFlagFromModel(it) }
        EnterPhoneViewModel::isSubmitEnabled { submitBtn.isEnabled = it }
        // The keyboard is hidden only when loading starts, not when it ends.
        watch(
            selector = EnterPhoneViewModel::isLoading,
            handler = {
                if (it) {
                    hideSoftKeyboard(submitBtn)
                    showLoading()
                } else {
                    hideLoading()
                }
            }
        )

        // Only the two error flags are compared, so models that differ in other fields give false.
        // For example, old (invalid=false, lock=false) and new (invalid=false, lock=true) give
        // true.
        val byErrors: (EnterPhoneViewModel, EnterPhoneViewModel) -> Boolean = { old, new ->
            old.isInvalidPhoneNumber != new.isInvalidPhoneNumber || old.isLockAccount != new.isLockAccount
        }

        watch(
            selector = { it },
            detectChanges = byErrors,
            handler = {
                when {
                    // When both flags are true, the invalid-number message wins because this
                    // branch is checked first.
                    it.isInvalidPhoneNumber -> {
                        errorTxt.setText(R.string.fsof_sdk__message_error__invalid_phone_number)
                        errorTxt.visibility = View.VISIBLE
                    }
                    it.isLockAccount -> {
                        errorTxt.setText(R.string.fsof_sdk__message_error__number_of_attempts_exceeded)
                        errorTxt.visibility = View.VISIBLE
                    }
                    else -> {
                        errorTxt.visibility = View.GONE
                    }
                }

            }
        )
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(EnterPhoneModule(this))
    }

    /**
     * Runs every incoming model through the watcher, which dispatches it to the handlers above.
     */
    override fun accept(model: EnterPhoneViewModel) {
        watcher(model)
    }

}
