package com.belravel.nba.mobile.accounts.data;

import java.util.HashMap;

/**
 * User state records by yinz id, stored as JSON in the account manager's preferences.
 */
public class UserStateRecords extends HashMap<String, UserStateRecord> {
}
