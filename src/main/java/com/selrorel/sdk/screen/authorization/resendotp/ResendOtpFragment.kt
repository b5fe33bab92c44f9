/*
 * Shows the phone number the code went to, with a resend button, an edit link and an error line,
 * and redraws all of them from each model passed to accept. onCreate hands the fragment to the
 * bindings, which subscribe it to the authorization store and turn its click streams into wishes.
 * setupUI creates those click streams.
 */
package com.selrorel.sdk.screen.authorization.resendotp

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.ResendPhoneNumberModule
import com.selrorel.sdk.view.base.BaseAuthorizationFragment
import com.selrorel.sdk.view.base.ICloseButtonMenuSupport
import com.selrorel.sdk.view.base.IHomeButtonMenuSupport
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.functions.Consumer
import javax.inject.Inject
import toothpick.Scope

class ResendOtpFragment :
    BaseAuthorizationFragment<ResendOtpUiEvent>(),
    Consumer<ResendOtpViewModel>,
    IHomeButtonMenuSupport,
    ICloseButtonMenuSupport {

    @Inject
    lateinit var bindings: ResendOtpBindings

    override fun getLayoutResourceId(): Int = R.layout.fsof_sdk__registration__resend_otp_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bindings must already be injected when this runs, or the lateinit access throws.
        bindings.setup(this)
    }

    override fun setupUI(view: View) {
        // Each click maps to one fixed event with no payload, so repeated taps send repeated
        // events.
        requireView().findViewById<View>(R.id.editTxt)
            .clicks()
            .bindTo { ResendOtpUiEvent.EditOtpClicked }

        requireView().findViewById<View>(R.id.submitBtn)
            .clicks()
            .bindTo { ResendOtpUiEvent.ResetOtpClicked }
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        // The base modules go in first, then the screen module built with this fragment instance.
        scope.installModules(ResendPhoneNumberModule(this))
    }

    override fun accept(model: ResendOtpViewModel) {
        requireView().findViewById<TextView>(R.id.phoneTxt).text = model.phoneNumber.formattedPhoneNumber
        // Loading is re-applied on every model, so each new state either shows the loading
        // indicator or calls hideInfoPopup.
        if (model.isLoading) {
            showLoading()
        } else {
            hideInfoPopup()
        }

        // An invalid number takes precedence. If both flags are set, only the invalid-number
        // message shows. With neither flag, the error line is set to GONE, so it takes no layout
        // space.
        if (model.isInvalidPhoneNumber) {
            requireView().findViewById<TextView>(R.id.errorTxt).setText(R.string.fsof_sdk__message_error__invalid_phone_number)
            requireView().findViewById<TextView>(R.id.errorTxt).visibility = View.VISIBLE
        } else if (model.isLockAccount) {
            requireView().findViewById<TextView>(R.id.errorTxt).setText(R.string.fsof_sdk__message_error__number_of_attempts_exceeded)
            requireView().findViewById<TextView>(R.id.errorTxt).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.errorTxt).visibility = View.GONE
        }
    }
}
