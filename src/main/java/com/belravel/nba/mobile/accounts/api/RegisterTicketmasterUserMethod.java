package com.belravel.nba.mobile.accounts.api;

import com.belravel.nba.mobile.accounts.data.RegistrationData;

/**
 * Registers a new account from ticketing credentials (account id and pin).
 */
public class RegisterTicketmasterUserMethod extends CredentialsRegisterMethod {

    public RegisterTicketmasterUserMethod(RegistrationData registrationData) {
        super("Ticketmaster", "AccountId", "Pin", registrationData);
    }
}
