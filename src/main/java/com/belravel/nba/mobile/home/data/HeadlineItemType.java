package com.belravel.nba.mobile.home.data;

/**
 * What a headline page shows.
 */
public enum HeadlineItemType {
    BOXSCORE, EVENT, HEADLINELINK, MEDIA, BLANK, KEYDATES, DRAFT, WEBSITE;

    static HeadlineItemType fromString(String s) {
        for (HeadlineItemType type : values()) {
            if (type.name().equalsIgnoreCase(s)) {
                return type;
            }
        }
        return null;
    }
}
