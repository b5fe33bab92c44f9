// Stand-in for the Presence SDK's transfer details response (a sign-in service, not rebuilt).
package com.dranotix.presencesdk.transfer;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TmxTransferDetailsResponseBody {
    static List<TmxTransferDetailItem> fromJson(String json) {
        try {
            return new Gson().fromJson(json, new TypeToken<List<TmxTransferDetailItem>>() {}.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    static class TmxTransferDetailItem {
        private String transferId;
        private List<Ticket> tickets;

        String getTransferId() { return transferId; }
        List<Ticket> getTickets() { return tickets; }

        static class Ticket {
            private String seatLabel;
            private String sectionLabel;
            private String rowLabel;

            String getSeatLabel() { return seatLabel; }
            String getSectionLabel() { return sectionLabel; }
            String getRowLabel() { return rowLabel; }
        }
    }
}
