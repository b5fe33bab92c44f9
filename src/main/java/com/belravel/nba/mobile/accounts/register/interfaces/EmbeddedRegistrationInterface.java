package com.belravel.nba.mobile.accounts.register.interfaces;

import com.belravel.nba.mobile.accounts.data.RegistrationData;

/**
 * The activity that hosts the embedded sign-up form.
 */
public interface EmbeddedRegistrationInterface {

    void startSSOSignup(RegistrationData data);

    void finishRegistration();
}
