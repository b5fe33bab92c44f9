/*
 * Forwards EnterBirthdayStore news to a listener. RegistrationProhibited, the only case handled,
 * opens the age limit alert.
 */
package com.selrorel.sdk.screen.onboarding.enterbirthday

import io.reactivex.functions.Consumer

class EnterBirthdayNewsListener(
    private val listener: IEnterBirthdayNewsListener
): Consumer<EnterBirthdayStore.News> {
    override fun accept(news: EnterBirthdayStore.News) {
        when (news) {
            EnterBirthdayStore.News.RegistrationProhibited -> {
                listener.showAgeLimitAlert()
            }
        }
    }
}
