package com.dranotix.mobile.discovery.login

/**
 * The login functions that a unified web page calls on the "android" object.
 */
interface IUnifiedFanCookiesJsInterface {
    fun appviewGetLoginStatus()
    fun appviewInitMFA(json: String)
    fun appviewShowSignIn()
    fun appviewShowSignIn(json: String)
    fun appviewUpdateLogin()
}
