package com.belravel.nba.mobile.home.cards

import com.google.gson.reflect.TypeToken
import com.belravel.nba.mobile.hub.data.Information
import com.belravel.nba.mobile.infogate.data.InfoGateData

/** The JSON model of an SSO form card. */
class SsoFormType : TypeToken<InfoGateData>()

/** The JSON model of a member info card. */
class MemberInfoType : TypeToken<Information>()

/** Any other auth-gated JSON, read as plain maps and lists. */
class DefaultContentType : TypeToken<Any>()
