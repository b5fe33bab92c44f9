package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

import java.io.Serializable;

/**
 * Sign-in without an account: the app install id and the advertising id.
 */
public class AnonymousLoginCredentials implements Serializable, SSOCredentials {

    public String installId;
    public String advertisingId;

    public AnonymousLoginCredentials(String installId, String advertisingId) {
        this.installId = installId;
        this.advertisingId = advertisingId;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.ANONYMOUS;
    }
}
