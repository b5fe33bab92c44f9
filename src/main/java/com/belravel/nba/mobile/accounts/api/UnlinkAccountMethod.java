package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;

/**
 * Removes the link of one account type from the signed-in user's account.
 */
public class UnlinkAccountMethod extends AbstractSSORestMethod<SSOResource> {

    private static final String PATH_UNLINK = "/unlink";

    private String mBody;

    public UnlinkAccountMethod(AuthenticationType type) {
        mRequestType = AccountRequestType.UNLINK_ACCOUNT;
        Node xml = new Node("UnlinkRequest");
        xml.addChild(new Node("Type", AuthenticationType.toString(type)));
        mBody = "<?xml version=\"1.0\"?>" + xml.toNetworkString();
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_UNLINK, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_UNLINK);
        return null;
    }
}
