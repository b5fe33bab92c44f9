package com.belravel.nba.mobile.infogate.data;

/**
 * The form of an auth-gated (SSO form) card, read from the config service's JSON with Gson.
 */
public class InfoGateData {
}
