/*
 * Carries what a sign-in needs for one authentication type. Each constructor fills the fields for
 * one way of signing in and leaves the rest null. The fields accountId, accountPass, token and
 * secret are final, so their values can't change after construction.
 */
package com.belravel.nba.mobile.accounts.data;

import com.twitter.sdk.android.core.TwitterAuthToken;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

import java.io.Serializable;

public class AccountCredentials implements Serializable, SSOCredentials {

    private static final long serialVersionUID = 4330129630224954389L;
    public AuthenticationType accountType;
    public final String accountId;
    public final String accountPass;
    public final String token;
    public final String secret;
    public RegistrationData registrationData;
    public TicketmasterMemberData ticketmasterMemberData;

    // Socially logged in account
    public AccountCredentials(AuthenticationType account_type, String external_token){
        this.accountType = account_type;
        // The token is kept only for FACEBOOK, JANRAIN and TICKETMASTER_ARCHTICS; for any other
        // type it is dropped and token is null.
        if(account_type == AuthenticationType.FACEBOOK
                || account_type == AuthenticationType.JANRAIN
                || account_type == AuthenticationType.TICKETMASTER_ARCHTICS){
            token = external_token;
        }else{
            token = null;
        }
        registrationData = null;
        accountId = null; accountPass = null;
        secret = null;
    }

    // Simple login account
    public AccountCredentials(AuthenticationType account_type, String account_id, String account_pass){

        // Email-style login keeps the id and password as given, and registrationData stays null.
        this.accountType = account_type;
        this.accountId = account_id; this.accountPass = account_pass;
        token = null;
        secret = null;
    }

    /**
     * Sign-up keeps only the registration data; id, password, token and secret are null.
     */
    public AccountCredentials(AuthenticationType account_type, RegistrationData registrationData){

        this.accountType = account_type;
        this.registrationData = registrationData;
        accountId = null; accountPass = null;
        token = null;
        secret = null;
    }

    /**
     * The type is always TWITTER. The token object must not be null, because its token and secret
     * are read here.
     */
    public AccountCredentials(TwitterAuthToken twitterAuthToken){
        this.accountType = AuthenticationType.TWITTER;
        this.token = twitterAuthToken.token;
        this.secret = twitterAuthToken.secret;
        this.accountId = null; this.accountPass = null;
        registrationData = null;
    }

    /**
     * The type is always TICKETMASTER_HOST, and only the member data is kept.
     */
    public AccountCredentials(TicketmasterMemberData ticketmasterMemberData){
        this.accountType = AuthenticationType.TICKETMASTER_HOST;
        this.ticketmasterMemberData = ticketmasterMemberData;
        this.accountId = null; this.accountPass = null;
        this.token = null; this.secret = null;
        registrationData = null;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        return this.accountType;
    }
}
