/*
 * Fetches the current seat data for one application. The constructor records the application id
 * and sets the request type. buildRequest makes a GET to the current-seats path with an
 * "application" query parameter, and handleSuccessfulResponse parses the response node into
 * SeatInfo.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.SeatInfo;

/**
 * Returns current seat data
 *
 */
public class GetSeatInfoMethod extends AbstractSSORestMethod<SeatInfo>{

	private static final String PATH_SEAT_INFO = "/ticketing/seats/current";
	
	/**
	 * The "" default is always overwritten, because the only constructor assigns the argument.
	 */
	private String mAppId = "";
	
	public GetSeatInfoMethod(String appId) {
		mRequestType = AccountRequestType.GET_SEAT_INFO;
		mAppId = appId;
	}

	@Override
	protected Request buildRequest() {
		String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + 
				PATH_SEAT_INFO, ConnectionFactory.DEFAULT_PARAMETERS);
		Request r = new Request(ConnectionFactory.RequestMethod.GET, url, getDefaultHeaders(), null, null);
		// The application id goes onto the Request rather than into the URL string that already
		// holds the default parameters.
		r.addQueryParam("application", mAppId);
		return r;
	}

	@Override
	protected SeatInfo handleSuccessfulResponse(SSOResponse response) {
		DLog.v("SSO|RestMethod", "Successful response for " + PATH_SEAT_INFO);
		return new SeatInfo(response.getResponseNode());
	}

}
