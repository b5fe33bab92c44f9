/*
 * Builds the XML body of an account verify call from an app id and the user's email and password,
 * posts it to the auth service's verify path, and wraps the reply node in a VerifyResult. The body
 * is fixed once in the constructor, so each call to buildRequest sends the same text. Only the
 * OneSport and Cleeng account types produce a body, and the two builders differ only in the name
 * of the inner element.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.VerifyResult;

public class VerifyAccountMethod extends AbstractSSORestMethod<VerifyResult> {

    private static final String PATH_VERIFY = "/verify";

    /**
     * Request XML built at construction; it is empty when the account type has no builder.
     */
    private String mBody;

    public VerifyAccountMethod(String app_id, AuthenticationType account_type,
                               SSOCredentials credentials) {
        mRequestType = AccountRequestType.VERIFY;
        mBody = getVerifyRequestXml(app_id, account_type, credentials);
    }

    @Override
    protected Request buildRequest() {
        String url = BelravelAccountManager.YC_AUTH_BASE_URL + PATH_VERIFY;
        // The default parameters go into the URL query because this POST passes null params and
        // sends the XML as its body.
        url =
                ConnectionFactory
                        .addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected VerifyResult handleSuccessfulResponse(SSOResponse response) {
        Node n = response.getResponseNode();
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_VERIFY);
        return new VerifyResult(n);
    }


    /**
     * Picks the builder by account type. For these two types the credentials must be an
     * AccountCredentials, or the cast throws a ClassCastException; any other type gives an empty
     * string.
     */
    private String getVerifyRequestXml(String app_id, AuthenticationType account_type, SSOCredentials credentials) {
        switch (account_type) {
            case ONESPORT:
                return getOneSportVerifyRequestXml(app_id, (AccountCredentials) credentials);
            case CLEENG:
                return getCleengVerifyRequestXml(app_id, (AccountCredentials) credentials);
            default:
                return "";
        }
    }

    /**
     * Produces the XML declaration followed by VerifyRequest, which holds OneSport, which holds
     * AppId, Email and Password in that order. Email takes the credentials' accountId and Password
     * takes its accountPass.
     */
    private String getOneSportVerifyRequestXml(String app_id, AccountCredentials credentials) {
        Node parent = new Node("VerifyRequest");
        Node childe = new Node("OneSport");
        parent.addChild(childe);

        Node appId = new Node("AppId");
        appId.text = app_id;
        childe.addChild(appId);

        Node email = new Node("Email");
        email.text = credentials.accountId;
        childe.addChild(email);
        Node password = new Node("Password");
        password.text = credentials.accountPass;
        childe.addChild(password);

        DLog.v("YCAuth|SSO", "Verify xml built for OneSport");
        return "<?xml version=\"1.0\"?>" + parent.toNetworkString();
    }

    private String getCleengVerifyRequestXml(String app_id, AccountCredentials credentials) {
        Node parent = new Node("VerifyRequest");
        Node child = new Node("Cleeng");
        parent.addChild(child);


        Node appId = new Node("AppId");
        appId.text = app_id;
        child.addChild(appId);

        Node email = new Node("Email");
        email.text = credentials.accountId;
        child.addChild(email);
        Node password = new Node("Password");
        password.text = credentials.accountPass;
        child.addChild(password);

        DLog.v("YCAuth|SSO", "Verify xml built for Cleeng");
        return "<?xml version=\"1.0\"?>" + parent.toNetworkString();
    }
}
