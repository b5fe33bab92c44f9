package com.belravel.common.android.model;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A piece of media (article, video, audio, gallery, blog) from a media list's Item node, or an
 * inline ad placed in such a list. Two items with the same (non-empty) id are the same item.
 */
public class MediaItem implements ShareData, Serializable {

    private static final long serialVersionUID = 3307485472245189331L;

    public enum Type {
        NEWS, VIDEO, AUDIO, PHOTOS, BLOG, MULTIPLE;

        public static Type fromString(String text) {
            for (Type type : values()) {
                if (type.name().equalsIgnoreCase(text)) {
                    return type;
                }
            }
            return NEWS;
        }

        /** The type's name as a label, e.g. "Photos". */
        public static String toReadableType(Type type) {
            String name = type.name();
            return name.charAt(0) + name.substring(1).toLowerCase(Locale.US);
        }

        /** The letter that names the type in icon file names. */
        public static char toChar(Type type) {
            return Character.toLowerCase(type.name().charAt(0));
        }
    }

    /** What a media item links to besides its media; a YCURL item opens an app link. */
    public enum Subtype { YCURL }

    public enum ThumbnailType { SMALL, LARGE }

    public enum VideoType { NATIVE, YOUTUBE, FACEBOOK }

    public String id;
    public Type type;
    public Subtype subtype;
    public ThumbnailType thumbnailType;
    public VideoType video_type;
    public String title;
    public String description;
    public String date;
    public String timestamp;
    public Date dateObject;
    public String date_formatted;
    public String time_formatted;
    public String date_string;
    public String url;
    public String thumbUrl;
    public String featureImageUrl;
    public String fullImageUrl;
    public String socialUrl;
    public String CMSId;
    public String groupId;
    public String ad_channel;
    public String sponsorUrl;
    public boolean inMarketAd;
    public boolean showingSponsor;
    public boolean live_event;
    public boolean live_now;
    public boolean exclusive;
    public SocialShareData social;
    public CardData cardData;
    /** Key of a filter to the values this item has for it. */
    public Map<String, List<String>> filterItems = new HashMap<>();

    /** The path of the list this item was picked from, so a player can load what comes next. */
    public String sourceListPath;
    public MediaItem prevItem;
    /** Ids of the items before and after this one in its series ("" when none). */
    public String nextMediaItemId;
    public String prevMediaItemId;

    public boolean isInlineAd;
    public transient AdsData.Ad ad;

    public boolean typeNoMedia;
    public boolean isMediaListHeader;
    public boolean hasHeaderAction;
    public boolean isMediaAutoplayItem;
    public boolean isMediaQueued;
    public boolean isPlayingNext;

    private String resourceMajor;
    private String resourceMinor;

    public MediaItem(Node node) {
        this.id = node.getTextForChild("Id");
        this.type = Type.fromString(node.getTextForChild("Type"));
        this.subtype = Subtype.YCURL.name().equalsIgnoreCase(node.getTextForChild("Subtype")) ? Subtype.YCURL : null;
        String thumbnail = node.getTextForChild("ThumbnailType");
        this.thumbnailType = thumbnail.isEmpty() ? null : ThumbnailType.valueOf(thumbnail.toUpperCase());
        this.video_type = VideoType.NATIVE;
        this.title = node.getTextForChild("Title");
        this.description = node.getTextForChild("Description");
        this.date = node.getTextForChild("Date");
        this.timestamp = node.getTextForChild("Timestamp");
        if (!timestamp.isEmpty()) {
            this.dateObject = new Date(Long.parseLong(timestamp) * 1000L);
            this.date_formatted = DateFormat.getDateInstance(DateFormat.MEDIUM).format(dateObject);
            this.time_formatted = DateFormat.getTimeInstance(DateFormat.SHORT).format(dateObject);
            this.date_string = date_formatted + " " + time_formatted;
        } else {
            this.date_formatted = date;
            this.time_formatted = "";
            this.date_string = date;
        }
        this.url = node.getTextForChild("Url");
        this.thumbUrl = node.getTextForChild("ThumbUrl");
        this.featureImageUrl = node.getTextForChild("FeatureImageUrl");
        this.fullImageUrl = node.getTextForChild("ImageUrl");
        this.socialUrl = node.getTextForChild("SocialUrl");
        this.CMSId = node.getTextForChild("Guid");
        this.groupId = node.getTextForChild("GroupId");
        this.nextMediaItemId = node.getTextForChild("NextId");
        this.prevMediaItemId = node.getTextForChild("PrevId");
        this.ad_channel = node.getTextForChild("AdChannel");
        this.sponsorUrl = node.getTextForChild("SponsorUrl");
        this.inMarketAd = node.getBooleanChildWithName("InMarketAd");
        this.live_event = node.getBooleanChildWithName("LiveEvent");
        this.live_now = node.getBooleanChildWithName("LiveNow");
        this.exclusive = node.getBooleanChildWithName("Exclusive");
        this.social = new SocialShareData(node.getChildWithName("Social"));
        this.cardData = new CardData(node.getChildWithName("CardData"));
        for (Node filter : node.getChildWithName("Filters").getChildrenWithName("Filter")) {
            String key = filter.getAttributeWithName("Key");
            if (!filterItems.containsKey(key)) {
                filterItems.put(key, new ArrayList<String>());
            }
            filterItems.get(key).add(filter.getAttributeWithName("Value"));
        }
    }

    /** A video to play from the given address. */
    public MediaItem(String url) {
        this(Type.VIDEO, url);
    }

    public MediaItem(Type type, String url) {
        this(new Node());
        this.type = type;
        this.url = url;
    }

    /** An ad shown among the list's items. */
    public MediaItem(AdsData.Ad ad, boolean isInlineAd) {
        this(new Node());
        this.id = ad.id;
        this.ad = ad;
        this.isInlineAd = isInlineAd;
    }

    public String getResourceMajor() {
        return resourceMajor;
    }

    public void setResourceMajor(String resourceMajor) {
        this.resourceMajor = resourceMajor;
    }

    public String getResourceMinor() {
        return resourceMinor;
    }

    public void setResourceMinor(String resourceMinor) {
        this.resourceMinor = resourceMinor;
    }

    @Override
    public String getImageUrl() {
        return thumbUrl;
    }

    @Override
    public SocialShareData getSocial() {
        return social;
    }

    @Override
    public String getHeadline() {
        return title;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        return other == this || (other instanceof MediaItem && id != null && !id.isEmpty() && id.equals(((MediaItem) other).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
