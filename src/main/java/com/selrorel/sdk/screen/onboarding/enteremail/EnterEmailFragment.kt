/*
 * Shows the onboarding email entry screen, turning user input into EnterEmailUiEvent values and
 * rendering each EnterEmailViewModel it receives. onCreate asks the injected bindings to connect
 * this fragment to its stores, so the lateinit bindings must already be injected by then. setupUI
 * then streams text changes, submit clicks and the keyboard Done action as events. Incoming view
 * models go to a ModelWatcher, whose per-field callbacks update the email field, error text,
 * account alert, loading state and submit button.
 */
package com.selrorel.sdk.screen.onboarding.enteremail

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.EnterEmailModule
import com.selrorel.sdk.extensions.hideSoftKeyboard
import com.selrorel.sdk.extensions.hideView
import com.selrorel.sdk.extensions.showView
import com.selrorel.sdk.mvi.ModelWatcher
import com.selrorel.sdk.view.base.BaseOnboardingFragment
import com.selrorel.sdk.view.base.ICloseButtonMenuSupport
import com.selrorel.sdk.view.base.IHomeButtonMenuSupport
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActions
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.fsof_sdk__registration__enter_email_fragment.*
import toothpick.Scope

@Suppress("TooManyFunctions")
class EnterEmailFragment : BaseOnboardingFragment<EnterEmailUiEvent>(), Consumer<EnterEmailViewModel>, IHomeButtonMenuSupport, ICloseButtonMenuSupport {
    @Inject
    lateinit var bindings: EnterEmailBindings

    /**
     * Read lazily because resources are only reachable once the fragment is attached; it is used
     * as the show and hide animation duration for the error text.
     */
    private val shortAnimationDuration by lazy {
        resources.getInteger(R.integer.fsof_sdk__short_animation_time)
    }

    private val watcher = ModelWatcher.Builder<EnterEmailViewModel>().apply {

        // Only overwrites the field when the text differs, since setting it on every model would
        // emit another text change and so another EmailChanged event.
        EnterEmailViewModel::email { email ->
            if (email != emailEdt.text.toString()) {
                emailEdt.setText(email)
            }
        }

        EnterEmailViewModel::showCreateAccountAlert { show ->
            if (show) showCreateAccountAlert() else hideCreateAccountAlert()
        }

        EnterEmailViewModel::errorMessage { errorMessage ->
            if (errorMessage.isNotEmpty()) {
                errorTxt.text = errorMessage
                errorTxt.showView(shortAnimationDuration)
            } else {
                errorTxt.hideView(shortAnimationDuration)
                errorTxt.text = errorMessage
            }
        }

        EnterEmailViewModel::loading { loading ->
            if (loading) showLoading() else hideLoading()
        }

        EnterEmailViewModel::submitEnabled { enabled ->
            submitBtn.isEnabled = enabled
        }
    }.build()

    override fun getLayoutResourceId() = R.layout.fsof_sdk__registration__enter_email_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindings.setup(this)
    }

    override fun setupUI(view: View) {
        emailEdt.textChanges().bindTo {
            EnterEmailUiEvent.EmailChanged(emailEdt.text.toString())
        }

        submitBtn.clicks().bindTo {
            root.hideSoftKeyboard()
            EnterEmailUiEvent.SubmitClicked
        }

        root.setOnClickListener {
            root.hideSoftKeyboard()
        }

        // Only the Done IME action is forwarded; every other editor action is dropped.
        emailEdt.editorActions().filter {
            it == EditorInfo.IME_ACTION_DONE
        }.bindTo {
            root.hideSoftKeyboard()
            EnterEmailUiEvent.KeyboardActionDone
        }
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(EnterEmailModule(this))
    }

    /**
     * Receives each view model that the binder maps from EnterEmailStore and hands it to the
     * watcher built above.
     */
    override fun accept(vm: EnterEmailViewModel) {
        watcher(vm)
    }
}
