/*
 * Asks the account server whether an identity is already registered. The constructor stores the
 * identity and sets the request type. buildRequest issues a GET to the register-available path
 * with an "identity" query parameter, and handleSuccessfulResponse wraps the returned node in an
 * AvailabilityCheck.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AvailabilityCheck;

/**
 * Check to see if an account already exists with the BelraVel server
 *
 */
public class CheckAvailableMethod extends AbstractSSORestMethod<AvailabilityCheck> {

    private static final String PATH_CHECK_AVAILABLE = "/register/available";

    private String mIdCheck = null;

    public CheckAvailableMethod(String checkId) {
        mRequestType = AccountRequestType.AVAILABLE;
        mIdCheck = checkId;
    }

    @Override
    protected Request buildRequest() {
        // The default parameters are merged into the URL string here, while the identity is
        // attached to the Request object afterwards.
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL +
                PATH_CHECK_AVAILABLE, ConnectionFactory.DEFAULT_PARAMETERS);
        Request r = new Request(ConnectionFactory.RequestMethod.GET, url, getDefaultHeaders(), null, null);
        // The identity is sent exactly as the constructor received it, with no check or change.
        r.addQueryParam("identity", mIdCheck);
        return r;
    }

    @Override
    protected AvailabilityCheck handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for /available");
        return new AvailabilityCheck(response.getResponseNode());
    }

}
