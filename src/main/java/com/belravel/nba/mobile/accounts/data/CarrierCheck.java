package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * The server's answer to a carrier check: whether the device's carrier passed.
 */
public class CarrierCheck implements SSOResource {

    private boolean mCheckPassed;

    public CarrierCheck(Node response) {
        mCheckPassed = response != null && response.getBooleanChildWithName("Passed");
    }

    public boolean isCheckPassed() {
        return mCheckPassed;
    }
}
