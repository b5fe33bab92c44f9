package com.belravel.nba.mobile.accounts;

import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;

/**
 * Told how the ticketing sign-in ended.
 */
public interface TMSSOListener {

    void onTMSSOSuccess();

    void onTMSSOFailure(boolean isHostLogin, SSOErrorResponse error);
}
