package com.selrorel.core.rest.client

import javax.inject.Inject
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Cookie jar of the REST client. The session id given by sign-in goes out as the session cookie
 * on every request; other cookies the server sets are kept per host and sent back.
 */
class CookieStorage @Inject constructor() : CookieJar {

    @Volatile
    var sessionId: String? = null

    private val cookies = mutableMapOf<String, List<Cookie>>()

    fun clearSessionId() {
        sessionId = null
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.firstOrNull { it.name == SESSION_COOKIE_NAME }?.let { sessionId = it.value }
        val incoming = cookies.filter { it.name != SESSION_COOKIE_NAME }
        this.cookies[url.host] = this.cookies[url.host].orEmpty().filter { old ->
            incoming.none { it.name == old.name && it.domain == old.domain && it.path == old.path }
        } + incoming
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val saved = cookies[url.host].orEmpty().filter { it.matches(url) }
        val session = sessionId?.let { Cookie.Builder().name(SESSION_COOKIE_NAME).value(it).hostOnlyDomain(url.host).build() }
        return listOfNotNull(session) + saved
    }

    companion object {
        const val SESSION_COOKIE_NAME = "SessionID"
    }
}
