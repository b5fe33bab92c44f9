package com.belravel.nba.mobile.hub.data

/**
 * Keeps the last member record the hub loaded, for the other screens that show it.
 */
object MemberInfoSingleton {
    var information: Information? = null
}
