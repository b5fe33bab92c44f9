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
 * Checks the pin the user got by email for a password reset.
 */
public class ValidatePasswordResetMethod extends AbstractSSORestMethod<SSOResource> {

    private static final String PATH_RESET_VALIDATE = "/password/reset/validate";

    private String mBody;

    public ValidatePasswordResetMethod(ForgotPasswordData data) {
        mRequestType = AccountRequestType.PW_RESET_VALIDATE;
        mBody = getRequestXml(data);
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_RESET_VALIDATE, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_RESET_VALIDATE);
        return null;
    }

    private String getRequestXml(ForgotPasswordData data) {
        Node xml = new Node("PasswordResetRequest");
        xml.addChild(new Node("Identity", data.getEmail()));
        xml.addChild(new Node("Pin", data.getUserPinEntry()));
        return "<?xml version=\"1.0\"?>" + xml.toNetworkString();
    }
}
