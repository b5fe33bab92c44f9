package com.belravel.nba.mobile.reporting;

/**
 * The issue report being written: the issue and sub-issue picked in IssuePickActivity.
 */
class NotificationActivity {
	static String ISSUE;
	static String SUBISSUE;
}
