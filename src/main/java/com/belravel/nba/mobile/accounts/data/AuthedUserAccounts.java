package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;

import java.util.ArrayList;

/**
 * The account types the user is signed in with, stored as JSON in the account manager's preferences.
 */
public class AuthedUserAccounts extends ArrayList<AuthenticationType> {
}
