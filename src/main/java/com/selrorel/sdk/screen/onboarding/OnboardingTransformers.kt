package com.selrorel.sdk.screen.onboarding

import com.selrorel.sdk.screen.onboarding.consentform.ConsentFormStore
import com.selrorel.sdk.screen.onboarding.consentingparent.ConsentingParentStore
import com.selrorel.sdk.screen.onboarding.enterbirthday.EnterBirthdayStore
import com.selrorel.sdk.screen.onboarding.enteremail.EnterEmailStore
import com.selrorel.sdk.screen.onboarding.entername.EnterNameStore
import io.reactivex.Observable

class NameOnboardingTransformer : (EnterNameStore.IntegrationEvent) -> OnboardingStore.Wish {
    override fun invoke(event: EnterNameStore.IntegrationEvent): OnboardingStore.Wish = when (event) {
        is EnterNameStore.IntegrationEvent.NameSubmitted -> OnboardingStore.Wish.UpdateName(event.firstName, event.lastName)
    }
}

class BirthdayOnboardingTransformer : (EnterBirthdayStore.IntegrationEvent) -> OnboardingStore.Wish {
    override fun invoke(event: EnterBirthdayStore.IntegrationEvent): OnboardingStore.Wish = when (event) {
        is EnterBirthdayStore.IntegrationEvent.BirthdaySubmitted -> OnboardingStore.Wish.UpdateBirthday(event.birthday)
    }
}

class EmailOnboardingTransformer : (EnterEmailStore.IntegrationEvent) -> OnboardingStore.Wish {
    override fun invoke(event: EnterEmailStore.IntegrationEvent): OnboardingStore.Wish = when (event) {
        is EnterEmailStore.IntegrationEvent.EmailSubmitted -> OnboardingStore.Wish.UpdateEmail(event.email)
    }
}

class ConsentingParentOnboardingTransformer : (ConsentingParentStore.IntegrationEvent) -> OnboardingStore.Wish {
    override fun invoke(event: ConsentingParentStore.IntegrationEvent): OnboardingStore.Wish = when (event) {
        is ConsentingParentStore.IntegrationEvent.ConsentGiven -> OnboardingStore.Wish.UpdateConsentingParent(event.initials)
    }
}

class ConsentFormOnboardingTransformer : (ConsentFormStore.IntegrationEvent) -> OnboardingStore.Wish {
    override fun invoke(event: ConsentFormStore.IntegrationEvent): OnboardingStore.Wish = when (event) {
        ConsentFormStore.IntegrationEvent.TermsAccepted -> OnboardingStore.Wish.AcceptTerms
    }
}

/**
 * True while the onboarding store uploads the collected data, false once that ends either way.
 */
fun OnboardingStore.uploadInProgress(): Observable<Boolean> =
    Observable.wrap(news).filter { it !is OnboardingStore.News.GetAccountError }
        .map { it == OnboardingStore.News.StartedUploadUserData }
