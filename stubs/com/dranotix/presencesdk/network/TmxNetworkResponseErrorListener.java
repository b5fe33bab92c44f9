// Stand-in for the Presence SDK's error adapter (a sign-in service, not rebuilt).
package com.dranotix.presencesdk.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class TmxNetworkResponseErrorListener implements Response.ErrorListener {
    private final TmxNetworkRequestListener listener;

    public TmxNetworkResponseErrorListener(TmxNetworkRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int status = error.networkResponse == null ? -1 : error.networkResponse.statusCode;
        listener.onError(status, error.getMessage());
    }
}
