/*
 * Asks the segmentation service for a segmentation token with a GET call and wraps the reply node
 * in a SegmentationToken. The ticket given to the constructor is stored as is and read only when
 * the request is built, where it becomes a header. The query parameters are the application id
 * followed by the shared default parameters.
 */
package com.belravel.nba.mobile.accounts.api;

import android.text.TextUtils;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;

public class SegmentationTokenMethod2 extends AbstractSSORestMethod<SegmentationToken> {

    private static final String PATH_SEGMENTATION_TOKEN = "/segmentation/token";
    private String segmentationTicket;

    public SegmentationTokenMethod2(String segTicket) {
        segmentationTicket = segTicket;
    }

    @Override
    protected Request buildRequest() {
        String url = BelravelAccountManager.SEGMENTATION_BASE_URL + PATH_SEGMENTATION_TOKEN;
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/xml");
        headers.put("Connection", "close");
        // The ticket header is sent only when a ticket is present; a null or empty ticket produces
        // a request without X-Belravel-Ticket.
        if (!TextUtils.isEmpty(segmentationTicket)) {
            headers.put("X-Belravel-Ticket", segmentationTicket);
        }

        // The application id is put first, so if the default parameters also hold an application
        // key, putAll replaces it with the default value.
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("application", Config.APP_ID);
        params.putAll(ConnectionFactory.DEFAULT_PARAMETERS);
        // A GET request has no body, so null is passed for it.
        return new Request(ConnectionFactory.RequestMethod.GET, url, headers, params, null);
    }

    @Override
    protected SegmentationToken handleSuccessfulResponse(SSOResponse response) {
        return new SegmentationToken(response.getResponseNode());
    }
}
