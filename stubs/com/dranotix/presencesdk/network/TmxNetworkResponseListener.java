// Stand-in for the Presence SDK's response adapter (a sign-in service, not rebuilt).
package com.dranotix.presencesdk.network;

import com.android.volley.Response;

public class TmxNetworkResponseListener implements Response.Listener<String> {
    private final TmxNetworkRequestListener listener;

    public TmxNetworkResponseListener(TmxNetworkRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        listener.onResponse(response);
    }
}
