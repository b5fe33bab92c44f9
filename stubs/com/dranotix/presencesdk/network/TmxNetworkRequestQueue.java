// Stand-in for the Presence SDK's request queue (a sign-in service, not rebuilt): a Volley queue.
package com.dranotix.presencesdk.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class TmxNetworkRequestQueue {
    private static TmxNetworkRequestQueue instance;
    private final RequestQueue queue;

    private TmxNetworkRequestQueue(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized TmxNetworkRequestQueue getInstance(Context context) {
        if (instance == null) instance = new TmxNetworkRequestQueue(context);
        return instance;
    }

    public void addNewRequest(Request<?> request) {
        queue.add(request);
    }
}
