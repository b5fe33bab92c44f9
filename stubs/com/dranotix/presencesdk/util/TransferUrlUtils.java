// Stand-in for the Presence SDK's transfer addresses (a sign-in service, not rebuilt): paths of
// the member's transfer API, which has no server here, so a request to them ends in an error.
package com.dranotix.presencesdk.util;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;

public final class TransferUrlUtils {
    private TransferUrlUtils() {}

    public static String getTransferUrl(TmxEventTicketsResponseBody.EventTicket ticket) {
        return "transfers/events/" + ticket.mEventId;
    }

    public static String getTransferUrlForMfa(TmxEventTicketsResponseBody.EventTicket ticket) {
        return "mfa/transfers/events/" + ticket.mEventId;
    }
}
