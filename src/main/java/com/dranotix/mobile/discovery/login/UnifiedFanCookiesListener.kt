package com.dranotix.mobile.discovery.login

/**
 * Receives the login (fan cookies) calls of a unified web page.
 */
interface UnifiedFanCookiesListener {
    fun onShowSignIn()
    fun onShowSignIn(json: String)
    fun onUpdateLogin()
    fun onLoginStatusRequested()
    fun onInitMFA(json: String)
}
