/*
 * Social sign-in credentials whose type is always GIGYA. They hold the provider name, its token
 * and an optional secret. The two-argument constructor leaves the secret null, and the third
 * argument is the Twitter secret.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

import java.io.Serializable;

public class GigyaSocialCredentials implements Serializable, SSOCredentials {

    private static final long serialVersionUID = -4919944834926335134L;
    public final String provider;
    public final String token;
    public final String secret;

    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.GIGYA;
    }

    public GigyaSocialCredentials(String provider, String token) {
        this(provider, token, null);
    }

    /**
     * All three fields are final and kept as given, nulls included.
     */
    public GigyaSocialCredentials(String provider, String token, String twitterSecret) {
        this.provider = provider;
        this.token = token;
        this.secret = twitterSecret;
    }

}
