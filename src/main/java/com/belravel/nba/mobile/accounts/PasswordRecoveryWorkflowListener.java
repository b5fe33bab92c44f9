package com.belravel.nba.mobile.accounts;

/**
 * The host of the forgot-password steps; each step reports here when it is done.
 */
public interface PasswordRecoveryWorkflowListener {

    void onStepCompleted(YCForgotPasswordActivity.RecoveryState from_state, Object data);
}
