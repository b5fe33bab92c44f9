// Stand-in for the Presence SDK's event tickets response (a sign-in service, not rebuilt).
package com.dranotix.presencesdk.event_tickets;

public class TmxEventTicketsResponseBody {
    public static class EventTicket {
        public boolean mIsHostTicket;
        public boolean mStreamingEvent;
        public String mEventId;
        public String mOrderId;
        public String mTicketId;
        public String mSeatTransferId;
        public String mSeatLabel;
        public String mSectionLabel;
        public String mRowLabel;
        public String mTransferId;
    }
}
