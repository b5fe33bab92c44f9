package com.belravel.nba.mobile.social.hub;

import org.json.JSONObject;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 * One post of a social hub stream, read from its JSON object: who posted it, its text, an optional
 * image and when it was created (seconds since the epoch).
 */
public class SocialHubItem implements Serializable {

    private static final long serialVersionUID = 2398476409751183461L;

    public enum ItemType {
        TWITTER, OTHER;

        static ItemType fromString(String source) {
            return "twitter".equalsIgnoreCase(source) ? TWITTER : OTHER;
        }
    }

    public String id;
    public ItemType type;
    public String name;
    public String screenName;
    public String text;
    public String imageUrl;
    public long created;
    public String date_formatted;

    public SocialHubItem(JSONObject item) {
        this.id = item.optString("id");
        this.type = ItemType.fromString(item.optString("source", "twitter"));
        this.name = item.optString("name");
        this.screenName = item.optString("screenName");
        this.text = item.optString("text");
        this.imageUrl = item.optString("image");
        this.created = item.optLong("created");
        this.date_formatted = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(created * 1000L));
    }
}
