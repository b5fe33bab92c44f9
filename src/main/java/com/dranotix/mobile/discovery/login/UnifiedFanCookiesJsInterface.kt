package com.dranotix.mobile.discovery.login

/**
 * Passes the page's login calls to the listener.
 */
class UnifiedFanCookiesJsInterface(private var listener: UnifiedFanCookiesListener) : IUnifiedFanCookiesJsInterface {

    fun setListener(listener: UnifiedFanCookiesListener) {
        this.listener = listener
    }

    override fun appviewGetLoginStatus() = listener.onLoginStatusRequested()

    override fun appviewInitMFA(json: String) = listener.onInitMFA(json)

    override fun appviewShowSignIn() = listener.onShowSignIn()

    override fun appviewShowSignIn(json: String) = listener.onShowSignIn(json)

    override fun appviewUpdateLogin() = listener.onUpdateLogin()
}
