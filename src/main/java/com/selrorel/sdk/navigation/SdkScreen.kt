/*
 * Lists the SDK's screens, from welcome through authorization, onboarding and events, as one
 * sealed set of Cicerone screens that navigation commands can take. Each screen is a singleton
 * object. Its getFragment builds a new fragment on every call, so no fragment instance is reused
 * between navigations.
 */
package com.selrorel.sdk.navigation

import com.selrorel.core.presentation.ScreenItem
import com.selrorel.sdk.screen.authorization.enterotp.EnterOtpFragment
import com.selrorel.sdk.screen.authorization.enterphone.EnterPhoneFragment
import com.selrorel.sdk.screen.authorization.resendotp.ResendOtpFragment
import com.selrorel.sdk.screen.events.EventsFragment
import com.selrorel.sdk.screen.onboarding.consentform.ConsentFormFragment
import com.selrorel.sdk.screen.onboarding.consentingparent.ConsentingParentFragment
import com.selrorel.sdk.screen.onboarding.enterbirthday.EnterBirthdayFragment
import com.selrorel.sdk.screen.onboarding.enteremail.EnterEmailFragment
import com.selrorel.sdk.screen.onboarding.entername.EnterNameFragment
import com.selrorel.sdk.screen.onboarding.selfie.take.TakeSelfieFragment
import com.selrorel.sdk.screen.onboarding.selfie.upload.PreviewSelfieFragment
import com.selrorel.sdk.screen.onboarding.selfie.welcome.SelfieWelcomeFragment
import com.selrorel.sdk.screen.welcome.WelcomeFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Being sealed, a when over SdkScreen can cover every screen without an else branch.
 */
sealed class SdkScreen : SupportAppScreen(), ScreenItem {

    /**
     * Reuses Cicerone's screenKey as the ScreenItem key, so both see the same identity for a
     * screen.
     */
    override val key get() = screenKey

    object WelcomeScreen : SdkScreen() {
        override fun getFragment() = WelcomeFragment()
    }

    /**
     * The authorization screens use the fragments from the authorization package.
     */
    object EnterPhoneScreen : SdkScreen() {
        override fun getFragment() = EnterPhoneFragment()
    }

    object EnterOtpScreen : SdkScreen() {
        override fun getFragment() = EnterOtpFragment()
    }

    object ResendOtpScreen : SdkScreen() {
        override fun getFragment() = ResendOtpFragment()
    }

    /**
     * The onboarding steps, including the selfie ones, map to fragments from the onboarding
     * package.
     */
    object EnterNameScreen : SdkScreen() {
        override fun getFragment() = EnterNameFragment()
    }

    object EnterBirthdayScreen : SdkScreen() {
        override fun getFragment() = EnterBirthdayFragment()
    }

    object ConsentingParentScreen : SdkScreen() {
        override fun getFragment() = ConsentingParentFragment()
    }
    object EnterEmailScreen : SdkScreen() {
        override fun getFragment() = EnterEmailFragment()
    }

    object SelfieWelcomeScreen : SdkScreen() {
        override fun getFragment() = SelfieWelcomeFragment()
    }

    object TakeSelfieScreen : SdkScreen() {
        override fun getFragment() = TakeSelfieFragment()
    }

    object PreviewSelfieScreen : SdkScreen() {
        override fun getFragment() = PreviewSelfieFragment()
    }

    object ConsentFormScreen : SdkScreen() {
        override fun getFragment() = ConsentFormFragment()
    }

    object EventsScreen : SdkScreen() {
        override fun getFragment() = EventsFragment()
    }
}
