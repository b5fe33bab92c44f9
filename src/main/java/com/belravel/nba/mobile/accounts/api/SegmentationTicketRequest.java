package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.SegmentationTicket;

/**
 * Trades the signed-in user's ticket for a segmentation ticket, which SegmentationTokenMethod2
 * then trades for a segmentation token.
 */
public class SegmentationTicketRequest extends AbstractSSORestMethod<SegmentationTicket> {

    private static final String PATH_SEGMENTATION_TICKET = "/segmentation/ticket";

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_SEGMENTATION_TICKET, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.GET, url, getDefaultHeaders(), null, null);
    }

    @Override
    protected SegmentationTicket handleSuccessfulResponse(SSOResponse response) {
        return new SegmentationTicket(response.getResponseNode());
    }
}
