package com.belravel.nba.mobile.reporting;

import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The issues a user can report and the sub-issues of each, from the "issues" config:
 * &lt;Issues&gt;&lt;Issue Name="..."&gt;&lt;SubIssue&gt;...&lt;/SubIssue&gt;&lt;/Issue&gt;&lt;/Issues&gt;.
 */
class NotificationIssues {
	static final ArrayList<String> issues = new ArrayList<>();
	static final HashMap<String, ArrayList<String>> subissues = new HashMap<>();

	static {
		for (Node issue : ConfigLoader.retrieveConfig(ConfigLoader.IssuesConfigName).getChildrenWithName("Issue")) {
			String name = issue.getAttributeWithName("Name");
			ArrayList<String> subs = new ArrayList<>();
			for (Node sub : issue.getChildrenWithName("SubIssue")) {
				subs.add(sub.text);
			}
			issues.add(name);
			subissues.put(name, subs);
		}
	}
}
