package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.CarrierData;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.CarrierCheck;

/**
 * Asks the server whether the device's mobile carrier passes the carrier check.
 */
public class CarrierCheckMethod extends AbstractSSORestMethod<CarrierCheck> {

    private static final String PATH_CARRIER_CHECK = "/carrier/check";

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_CARRIER_CHECK, ConnectionFactory.DEFAULT_PARAMETERS);
        Request r = new Request(ConnectionFactory.RequestMethod.GET, url, getDefaultHeaders(), null, null);
        r.addQueryParam("carrier", CarrierData.getCarrierString());
        return r;
    }

    @Override
    protected CarrierCheck handleSuccessfulResponse(SSOResponse response) {
        return new CarrierCheck(response.getResponseNode());
    }
}
