package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * A date of the off-season (draft, free agency, ...) with its title.
 */
public class KeyDate {
    public String title;
    public String date;

    public KeyDate(Node n) {
        title = n.getTextForChild("Title");
        date = n.getTextForChild("Date");
    }
}
