/*
 * Reads the Available child of a reply node as a boolean once, at construction; the node must not
 * be null.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

public class AvailabilityCheck implements SSOResource {
    private boolean mAvailable;

    public AvailabilityCheck(Node response) {
        mAvailable = response.getBooleanChildWithName("Available");
    }

    public boolean isAvailable() {
        return mAvailable;
    }
}
