package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.LinkedAccounts;

/**
 * Lists the account types linked to the signed-in user (/links).
 */
public class GetLinkedAccountsMethod extends AbstractSSORestMethod<LinkedAccounts> {

    private static final String PATH_LINKS = "/links";

    public GetLinkedAccountsMethod() {
        mRequestType = AccountRequestType.GET_ACCOUNT_LINKAGES;
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_LINKS, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.GET, url, getDefaultHeaders(), null, null);
    }

    @Override
    protected LinkedAccounts handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_LINKS);
        return new LinkedAccounts(response.getResponseNode());
    }
}
