package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

/**
 * Runs a Request and wraps the result, returning an SSOErrorResponse for unsuccessful responses so
 * callers can tell the two apart by type.
 */
public class RestClient {

    public SSOResponse execute(Request request) {
        final ConnectionFactory.RequestMethod method = request.getMethod();

        DLog.v("YCAuth|SSO|RestMethod", "Executing RestClient SSO request at url: " + request.getUrl() + " method: " + method.toString());
        // GET sends no body; any other method calls getBody().getBytes(), so a null body throws
        // NullPointerException. Connect and read timeouts are 30000 ms each.
        Connection conn =
                ConnectionFactory.getConnection(request.getUrl(), method,
                        (method == ConnectionFactory.RequestMethod.GET) ? null : request.getBody().getBytes(), request.getHeaders(),
                        request.getParams(), false, false, ConnectionFactory.USE_OS_PARAM, true, 30000, 30000, true);

        DLog.v("YCAuth|RestMethod", "SSO request for url ["+request.getUrl()+"] response code: " + conn.code);
        Node res = null;
        // A missing payload leaves the node null, and both response types are still built with
        // that null node. The connection keeps no payload for an error reply, only the title and
        // message it read from it, so those are what an error without a payload carries.
        if (conn.data != null) {
            res = NodeFactory.nodeFromBytes(conn.data);
        } else {
            DLog.v("YCAuth", "Connection data is null");
        }
        if (conn.successfulResponse()) {
            return new SSOResponse(res, conn.code);
        } else if (res == null && conn.errorTitle != null) {
            return new SSOErrorResponse(null, conn.code, conn.errorTitle, conn.errorMessage);
        } else {
            return new SSOErrorResponse(res, conn.code);
        }
    }

}
