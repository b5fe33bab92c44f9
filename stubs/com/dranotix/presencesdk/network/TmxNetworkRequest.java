// Stand-in for the Presence SDK's request (a sign-in service, not rebuilt): a Volley string
// request with a JSON body.
package com.dranotix.presencesdk.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

public class TmxNetworkRequest extends com.android.volley.Request<String> {
    private final String body;
    private final Response.Listener<String> listener;

    public TmxNetworkRequest(Context context, int method, String url, String body,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.listener = listener;
    }

    /** The SDK routes the request to its archtics backend; nobody signs in here, so nothing changes. */
    public void enableArchticsRequest(boolean enable) {}

    /** The SDK routes the request to its host backend; nobody signs in here, so nothing changes. */
    public void enableHostRequest(boolean enable) {}

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
