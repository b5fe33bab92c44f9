package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;

/**
 * Starts a password reset: the server sends a pin to the account's email.
 */
public class BeginPasswordResetMethod extends AbstractSSORestMethod<SSOResource> {

    private static final String PATH_RESET_BEGIN = "/password/reset/begin";

    private String mBody;

    public BeginPasswordResetMethod(ForgotPasswordData data) {
        mRequestType = AccountRequestType.PW_RESET_BEGIN;
        mBody = getRequestXml(data);
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_RESET_BEGIN, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_RESET_BEGIN);
        return null;
    }

    private String getRequestXml(ForgotPasswordData data) {
        Node xml = new Node("PasswordResetRequest");
        xml.addChild(new Node("Identity", data.getEmail()));
        return "<?xml version=\"1.0\"?>" + xml.toNetworkString();
    }
}
