package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * This class contains a parsed server response to an "Account/Verify" request.
 */

public class VerifyResult implements SSOResource {

    private boolean mVerified;

    public VerifyResult(Node xml){
        // The Verified child decides the result; the rest of the response is ignored.
        mVerified = xml.getBooleanChildWithName("Verified");
    }

    public boolean isVerified() {
        return mVerified;
    }
}
