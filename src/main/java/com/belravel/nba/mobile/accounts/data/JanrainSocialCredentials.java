/*
 * Social sign-in credentials whose type is always JANRAIN. They hold a provider name, its token
 * and an optional Twitter secret, all final and kept as given.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

import java.io.Serializable;

public class JanrainSocialCredentials implements Serializable, SSOCredentials {

    public final String provider;
    public final String token;
    public final String secret;


    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.JANRAIN;
    }

    /**
     * Delegates with a null secret.
     */
    public JanrainSocialCredentials(String provider, String token) {
        this(provider, token, null);
    }

    public JanrainSocialCredentials(String provider, String token, String twitterSecret) {
        this.provider = provider;
        this.token = token;
        this.secret = twitterSecret;
    }

}
