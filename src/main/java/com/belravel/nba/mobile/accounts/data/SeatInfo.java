package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.util.ArrayList;

/**
 * The user's current seats from the ticketing server; stored as JSON by the account manager.
 */
public class SeatInfo implements SSOResource {

    public ArrayList<Seat> seats = new ArrayList<Seat>();

    public SeatInfo() {
    }

    public SeatInfo(Node response) {
        if (response == null) return;
        for (Node n : response.getChildrenWithName("Seat")) {
            seats.add(new Seat(n.getTextForChild("Section"), n.getTextForChild("Row"), n.getTextForChild("Number")));
        }
    }

    public static class Seat {
        public String section;
        public String row;
        public String number;

        public Seat(String section, String row, String number) {
            this.section = section;
            this.row = row;
            this.number = number;
        }
    }
}
