package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * A segmentation token with the time it was issued and how long it may be used before a new one
 * is asked for (both in milliseconds).
 */
public class SegmentationToken implements SSOResource {

    private String token;
    private long issueTime;
    private long refreshInterval;

    public SegmentationToken(Node response) {
        if (response == null) response = new Node();
        token = response.getTextForChild("Token");
        refreshInterval = response.getLongChildWithName("RefreshInterval", 0);
        issueTime = response.getLongChildWithName("IssueTime", System.currentTimeMillis());
    }

    public String getToken() {
        return token;
    }

    public long getIssueTime() {
        return issueTime;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    @Override
    public String toString() {
        return "SegmentationToken[token=" + token + ", issued=" + issueTime + ", refresh=" + refreshInterval + "]";
    }
}
