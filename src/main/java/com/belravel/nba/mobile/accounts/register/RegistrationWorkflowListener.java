package com.belravel.nba.mobile.accounts.register;

import com.belravel.nba.mobile.accounts.data.RegistrationData;

/**
 * The host of the registration steps; each step reports here when it is done.
 */
public interface RegistrationWorkflowListener {

    void onStepCompleted(YCRegisterAccountActivity.RegistrationState prevSate, RegistrationData data);
}
