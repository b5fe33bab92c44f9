/*
 * Callback the birthday screen implements to react to store news.
 */
package com.selrorel.sdk.screen.onboarding.enterbirthday

interface IEnterBirthdayNewsListener {
    fun showAgeLimitAlert()
}
