package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SSO REST methods: builds the request, runs it through RestClient and parses a
 * successful response into the method's resource.
 */
public abstract class AbstractSSORestMethod<T> {

    protected AccountRequestType mRequestType;

    protected abstract Request buildRequest();

    protected abstract T handleSuccessfulResponse(SSOResponse response);

    public AccountRequestType getRequestType() {
        return mRequestType;
    }

    /**
     * Runs the request on the calling thread.
     */
    public SSORestMethodResult<T> execute() {
        SSOResponse response = new RestClient().execute(buildRequest());
        T resource = null;
        if (!(response instanceof SSOErrorResponse)) {
            resource = handleSuccessfulResponse(response);
        }
        return new SSORestMethodResult<T>(response, resource);
    }

    /**
     * XML in and out; the signed-in user's ticket goes along when there is one.
     */
    protected Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/xml");
        headers.put("Accept", "application/xml");
        headers.put("Connection", "close");
        if (BelravelAccountManager.isUserAuthenticated()) {
            headers.put("X-BelraVel-Ticket", BelravelAccountManager.getCachedAccessTicket());
        }
        return headers;
    }
}
