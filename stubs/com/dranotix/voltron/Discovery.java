// Stand-in for the ticketing SDK's event discovery client (outside code, not served).
package com.dranotix.voltron;

import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;
import com.google.gson.Gson;

/**
 * Reads event details from discovery/v2/events/{id}.json under the app's base address.
 */
public class Discovery {
    static Discovery instance;
    private final String apiKey;

    public Discovery(String apiKey) {
        this.apiKey = apiKey;
    }

    public static Discovery getInstance() {
        return instance;
    }

    public NetworkCall<DiscoveryEventDetailsData> getEventDetails(String eventId) {
        String base = Voltron.baseUrl();
        String url = base == null ? null : base + "discovery/v2/events/" + eventId + ".json?apikey=" + apiKey;
        return new NetworkCall<DiscoveryEventDetailsData>(url, null) {
            @Override
            protected DiscoveryEventDetailsData parse(String body) {
                return new Gson().fromJson(body, DiscoveryEventDetailsData.class);
            }
        };
    }
}
