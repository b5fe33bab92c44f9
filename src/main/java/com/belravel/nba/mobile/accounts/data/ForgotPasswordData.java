/*
 * Collects the steps of a password reset (email, entered PIN and new password) as entries of a
 * string map under fixed keys. A getter returns null until its setter has run, and calling a
 * setter again replaces the value.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.util.HashMap;

public class ForgotPasswordData extends HashMap<String, String> implements SSOResource {

    public static final String KEY_EMAIL = "email";
    public static final String KEY_PIN = "pin";
    public static final String KEY_NEW_PW = "new pw";

    public ForgotPasswordData() {
    }

    public String getEmail() {
        return super.get(KEY_EMAIL);
    }

    public void setEmail(String email) {
        super.put(KEY_EMAIL, email);
    }

    public void setUserPinEntry(String userPinEntry) {
        super.put(KEY_PIN, userPinEntry);
    }

    public String getUserPinEntry() {
        return super.get(KEY_PIN);
    }

    public void setNewPassword(String pw) {
        super.put(KEY_NEW_PW, pw);
    }

    public String getNewPassword() {
        return super.get(KEY_NEW_PW);
    }
}
