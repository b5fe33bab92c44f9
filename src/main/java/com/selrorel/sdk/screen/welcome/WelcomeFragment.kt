/*
 * Hosts the welcome registration screen. It installs its DI module, has the injected bindings
 * connect it to the stores, and turns submit clicks and the back press into welcome UI events. The
 * terms and privacy links skip the stores and open a dialog directly.
 */
package com.selrorel.sdk.screen.welcome

import android.os.Bundle
import android.view.View
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.WelcomeModule
import com.selrorel.sdk.screen.dialog.TermsAndPrivacyDialogFragment
import com.selrorel.sdk.view.base.BaseAuthorizationFragment
import com.selrorel.sdk.view.base.ICloseButtonMenuSupport
import com.selrorel.widget.HtmlTextView
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject
import toothpick.Scope

class WelcomeFragment : BaseAuthorizationFragment<WelcomeUiEvent>(), ICloseButtonMenuSupport {

    @Inject lateinit var bindings: WelcomeBindings

    override fun getLayoutResourceId() = R.layout.fsof_sdk__registration__welcome_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bindings is lateinit, so it must already be injected when this runs; otherwise the
        // access throws.
        bindings.setup(this)
    }

    override fun setupUI(view: View) {

        // The view is looked up through this.view rather than the parameter, and the !! throws if
        // the layout lacks the button.
        bindTo(this.view?.findViewById<View>(R.id.submitBtn)!!.clicks()) { WelcomeUiEvent.OnSubmitClick }

        this.view?.findViewById<HtmlTextView>(R.id.termsTxt)!!
            .setOnClickListener {
                showTermsOrPrivacyDialog(TermsAndPrivacyDialogFragment.TERMS_OF_USE)
            }

        this.view?.findViewById<HtmlTextView>(R.id.privacyTxt)!!
            .setOnClickListener {
                showTermsOrPrivacyDialog(TermsAndPrivacyDialogFragment.PRIVACY_POLICY)
            }
    }

    private fun showTermsOrPrivacyDialog(mode: Int) {
        TermsAndPrivacyDialogFragment.newInstance(mode)
            .let { fragmentManager?.beginTransaction()?.add(it, null)?.commitAllowingStateLoss() }
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(WelcomeModule(this))
    }

    override fun onBackPressed(): Boolean {
        onNextUiEvent(WelcomeUiEvent.OnBackPressed)
        // Returning true reports the back press as handled here, after it is sent to the store as
        // an event.
        return true
    }
}
