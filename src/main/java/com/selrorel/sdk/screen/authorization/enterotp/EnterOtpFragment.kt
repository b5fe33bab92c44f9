/*
 * Drives the screen where the user types a one-time code shown after a phone number is entered:
 * user actions go out as EnterOtpUiEvent values through onNextUiEvent or bindTo, and each
 * EnterOtpViewModel comes back through accept, which redraws the screen. The injected bindings are
 * connected in onCreate, and setupUI wires the view listeners. The code field's change listener is
 * set in two places, setupUI and accept, and the two must stay identical.
 */
package com.selrorel.sdk.screen.authorization.enterotp

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.EnterOtpModule
import com.selrorel.sdk.extensions.hideSoftKeyboard
import com.selrorel.sdk.view.base.BaseAuthorizationFragment
import com.selrorel.sdk.view.base.IBackPressed
import com.selrorel.sdk.view.base.ICloseButtonMenuSupport
import com.selrorel.widget.HtmlTextView
import com.selrorel.widget.OTPInputView
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.functions.Consumer

import javax.inject.Inject

import toothpick.Scope

class EnterOtpFragment: BaseAuthorizationFragment<EnterOtpUiEvent>(), Consumer<EnterOtpViewModel>, ICloseButtonMenuSupport, IBackPressed {

    /**
     * Supplied by injection from a scope that includes EnterOtpModule; reading it before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var bindings: EnterOtpBindings

    override fun getLayoutResourceId(): Int =
        R.layout.fsof_sdk__registration__enter_otp_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate, so bindings must already be injected by the time the base
        // call returns.
        bindings.setup(this)
    }

    override fun setupUI(view: View) {
        // Finishing the code only hides the keyboard; submitting still needs the button.
        this.view!!.findViewById<OTPInputView>(R.id.otpView).onInputCompleteListener = {
            this.view!!.findViewById<View>(R.id.otpView).hideSoftKeyboard()
        }

        bindTo(this.view!!.findViewById<View>(R.id.resendTxt).clicks()) { EnterOtpUiEvent.ResendClicked }

        // Every edit is forwarded, including partial codes, so the model tracks the field as it is
        // typed.
        this.view!!.findViewById<OTPInputView>(R.id.otpView).onOTPChangedListener = { otp ->
            onNextUiEvent(EnterOtpUiEvent.OtpChanged(otp))
        }

        // The keyboard is hidden before SubmitClicked is emitted.
        this.view!!.findViewById<Button>(R.id.submitBtn).setOnClickListener {
            this.view!!.findViewById<View>(R.id.submitBtn).hideSoftKeyboard()
            onNextUiEvent(EnterOtpUiEvent.SubmitClicked)
        }

        // A tap on the background dismisses the keyboard.
        this.view!!.findViewById<ConstraintLayout>(R.id.root).setOnClickListener {
            this.view!!.findViewById<View>(R.id.root).hideSoftKeyboard()
        }
    }

    override fun onBackPressed(): Boolean {
        // The event is emitted first, and true is returned whatever the current state is.
        onNextUiEvent(EnterOtpUiEvent.OnBackPressed)
        return true
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(
            EnterOtpModule(this)
        )
    }

    /**
     * Every field is reapplied on each model, so the screen always reflects the latest state in
     * full.
     */
    override fun accept(model: EnterOtpViewModel) {
        val shortFormattedPhoneNumber = model.phoneNumber.shortFormattedPhoneNumber
        view!!.findViewById<HtmlTextView>(R.id.titleTxt).setHtml(
            getString(R.string.fsof_sdk__enter_verification_code__title, shortFormattedPhoneNumber))

        view!!.findViewById<Button>(R.id.submitBtn).isEnabled = model.otpIsValid

        val otpView = view!!.findViewById<OTPInputView>(R.id.otpView)
        // Writing back only on a difference avoids rewriting what the user just typed: typing "12"
        // emits OtpChanged("12"), and a model with otp "12" leaves the field untouched.
        if (otpView.otp != model.otp) {
            // Mute the change listener while setting the code so it isn't echoed back as a UI event
            otpView.onOTPChangedListener = { }
            otpView.otp = model.otp
            // Must match the listener installed in setupUI, or later edits would stop producing
            // OtpChanged.
            otpView.onOTPChangedListener = { otp -> onNextUiEvent(EnterOtpUiEvent.OtpChanged(otp)) }
        }

        if(model.isLoading) showLoading() else hideLoading()

        // The flags are checked in this order and the first true one sets the message, so a model
        // that is both invalid and locked shows the invalid-code text. With no flag set, the text
        // is hidden as GONE.
        if(model.isInvalidVerificationCode) {
            view!!.findViewById<TextView>(R.id.errorTxt).setText(R.string.fsof_sdk__message_error__invalid_verification_code)
            view!!.findViewById<TextView>(R.id.errorTxt).visibility = View.VISIBLE
        } else if(model.isVerificationCodeExpired) {
            view!!.findViewById<TextView>(R.id.errorTxt).setText(R.string.fsof_sdk__message_error__verification_code_expired)
            view!!.findViewById<TextView>(R.id.errorTxt).visibility = View.VISIBLE
        } else if(model.isVerificationCodeHasBeenUsed) {
            view!!.findViewById<TextView>(R.id.errorTxt).setText(R.string.fsof_sdk__message_error__verification_code_already_used)
            view!!.findViewById<TextView>(R.id.errorTxt).visibility = View.VISIBLE
        } else if(model.isLockAccount) {
            view!!.findViewById<TextView>(R.id.errorTxt).setText(R.string.fsof_sdk__message_error__number_of_attempts_exceeded)
            view!!.findViewById<TextView>(R.id.errorTxt).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.errorTxt).visibility = View.GONE
        }

    }

}
