package com.belravel.nba.mobile.accounts.api;

import com.belravel.nba.mobile.accounts.data.RegistrationData;

/**
 * Registers a new account through the Janrain identity service with email and password.
 */
public class RegisterJanrainUserMethod extends CredentialsRegisterMethod {

    public RegisterJanrainUserMethod(RegistrationData registrationData) {
        super("Janrain", "Email", "Password", registrationData);
    }
}
