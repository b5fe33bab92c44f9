package com.belravel.nba.mobile.accounts;

/**
 * How a sign-in, registration or link screen ended; passed back by name in the result intent.
 */
public enum SSOResultCode {
    THIRD_PARTY_LOGIN_SUCCESS,
    THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION,
    THIRD_PARTY_YC_REGISTRATION_SUCCESS,
    LINK_ACCOUNT_SUCCESS,
    LINK_ACCOUNT_FAILURE
}
