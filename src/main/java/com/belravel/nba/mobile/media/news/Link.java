package com.belravel.nba.mobile.media.news;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.Date;

/**
 * A link from an article to a neighbouring one ("Previous" or "Next"): its id, headline, date and
 * picture.
 */
public class Link implements Serializable {

    private static final long serialVersionUID = -8034672930562817745L;

    public String type;
    public String id;
    public String title;
    public Date timestamp;
    public String imageUrl;

    public Link(Node node) {
        this.type = node.getAttributeWithName("Type");
        this.id = node.getTextForChild("Id");
        this.title = node.getTextForChild("Title");
        String seconds = node.getTextForChild("Timestamp");
        this.timestamp = seconds.isEmpty() ? null : new Date(Long.parseLong(seconds) * 1000L);
        this.imageUrl = node.getTextForChild("ImageUrl");
    }

    public Link(String type, MediaItem item) {
        this.type = type;
        this.id = item.id;
        this.title = item.title;
        this.timestamp = item.dateObject;
        this.imageUrl = item.thumbUrl;
    }
}
