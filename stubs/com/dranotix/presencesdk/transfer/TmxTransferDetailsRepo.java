// Stand-in for the Presence SDK's transfer details source (a sign-in service, not rebuilt): the
// details are the signed-in member's, and nobody signs in here, so every read reports 401.
package com.dranotix.presencesdk.transfer;

import com.dranotix.presencesdk.network.TmxNetworkRequestListener;

import java.util.List;

class TmxTransferDetailsRepo {
    void getTransferDetailsHost(List<String> orderIds, TmxNetworkRequestListener listener) {
        listener.onError(401, "Not logged in");
    }

    void getTransferDetailsArchtics(String eventId, TmxNetworkRequestListener listener) {
        listener.onError(401, "Not logged in");
    }
}
