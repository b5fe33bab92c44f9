package com.belravel.nba.mobile.accounts.api;

import com.belravel.nba.mobile.accounts.data.RegistrationData;

/**
 * Registers a new account through the Gigya identity service with email and password.
 */
public class RegisterGigyaUserMethod extends CredentialsRegisterMethod {

    public RegisterGigyaUserMethod(RegistrationData registrationData) {
        super("Gigya", "Email", "Password", registrationData);
    }
}
