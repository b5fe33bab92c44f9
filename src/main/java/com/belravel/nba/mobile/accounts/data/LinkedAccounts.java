/*
 * Builds the list of account types linked to a user from the Link children of a reply node. A null
 * node gives an empty list.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.util.ArrayList;

public class LinkedAccounts extends ArrayList<AuthenticationType> implements SSOResource {
    public LinkedAccounts(Node response) {
        if (response != null) {
            for (Node node : response.getChildrenWithName("Link")) {
                String linkType = node.getTextForChild("Type");

                // A SubType of exactly "facebook" adds MLSEFACEBOOK before the link's own type, so
                // one Link can add two entries. The list is not deduplicated.
                if (node.hasChildWithName("SubType")) {
                    String linkSubType = node.getTextForChild("SubType");
                    if (linkSubType.equals("facebook")) {
                        super.add(AuthenticationType.fromString("MLSEFACEBOOK"));
                        DLog.v("SSO|YCAuth", "Adding linked account subtype found from /links call: " + node.getTextForChild("SubType"));
                    }
                }
                AuthenticationType linkAuthType = AuthenticationType.fromString(node.getTextForChild("Type"));
                DLog.v("SSO|YCAuth", "Adding linked account type found from /links call: " + linkType);
                // Types that parse to NONE are skipped, but the log line above still runs for
                // them.
                if (linkAuthType != AuthenticationType.NONE) {
                    super.add(linkAuthType);
                }
            }
        }
    }
}
