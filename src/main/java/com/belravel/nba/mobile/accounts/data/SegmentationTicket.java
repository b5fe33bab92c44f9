package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * A segmentation ticket, traded for a segmentation token.
 */
public class SegmentationTicket implements SSOResource {

    public String ticket;

    public SegmentationTicket(Node response) {
        ticket = response != null ? response.getTextForChild("Ticket") : "";
    }
}
