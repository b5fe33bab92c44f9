// Stand-in for the ticketing SDK's analytics client (outside code, not served).
package com.dranotix.voltron;

import android.net.Uri;

import java.util.Map;

/**
 * Posts analytics hits, form-encoded, to "collect" under the app's base address.
 */
public class GoogleAnalytics {
    static GoogleAnalytics instance;

    public GoogleAnalytics(int dispatchPeriod) {
    }

    public static GoogleAnalytics getInstance() {
        return instance;
    }

    public NetworkCall<Object> trackData(Map<String, String> queryData) {
        Uri.Builder body = new Uri.Builder();
        for (Map.Entry<String, String> entry : queryData.entrySet()) {
            body.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String base = Voltron.baseUrl();
        return new NetworkCall<Object>(base == null ? null : base + "collect", body.build().getEncodedQuery()) {
            @Override
            protected Object parse(String responseBody) {
                return responseBody;
            }
        };
    }
}
