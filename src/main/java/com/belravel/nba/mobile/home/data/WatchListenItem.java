/*
 * Models one entry of a watch/listen list read from an XML node: its display type, text, link, id,
 * image and geofencing details. The node constructor parses everything at once, copying the
 * Fence's alert text and the Unavailable child's flag and alert text into public fields. The
 * market-status helpers read the stored Fence on each call. A second constructor builds an item
 * directly from a type, link, id and text.
 */
package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.radio.Fence;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

public class WatchListenItem
{



    public enum Type
    {
        HEADER,
        BUTTON,
        RADIO_BUTTON,
        BODY;

        /**
         * Matching is exact and case-sensitive; any name outside the four listed, such as
         * "header", falls through to BODY.
         */
        public static Type fromString(String name)
        {
            switch (name)
            {
                case "Body":
                    return BODY;
                case "Header":
                    return HEADER;
                case "Button":
                    return BUTTON;
                case "RadioButton":
                    return RADIO_BUTTON;

            }

            return BODY;
        }
    }

    private Type type;
    private YCUrl ycUrl;
    private String text;
    private String id;
    private String imageUrl;

    private Fence fence;

    public boolean unavailable;

    public String fenceAlertTitle, fenceAlertMessage, unavailableAlertTitle, unavailableAlertMessage;


    public WatchListenItem(Node node)
    {
        type = Type.fromString(node.getAttributeWithName("Type"));

        text = node.getTextForChild("Text");

        if (node.hasChildWithName("Url"))
        {
            ycUrl = new YCUrl(node.getTextForChild("Url"));
        }
        // An explicit Id attribute wins; otherwise the id comes from the Url's "id" query
        // parameter, and with neither present it stays null.
        if (node.hasAttributeWithName("Id"))
        {
            id = node.getAttributeWithName("Id");
        }
        else if (ycUrl != null)
        {
            id = ycUrl.getQueryParameter("id");
        }

        imageUrl = node.getTextForChild("ImageUrl");

        fence = new Fence(node.getChildWithName("Fence"));
        fenceAlertTitle = fence.alertTitle;
        fenceAlertMessage = fence.alertDescription;

        // The flag is an attribute of the Unavailable child, while the alert text sits one level
        // further down under Unavailable/Alert.
        unavailable = node.getChildWithName("Unavailable").getBooleanAttributeWithName("Unavailable");
        unavailableAlertTitle = node.getChildWithName("Unavailable").getChildWithName("Alert").getTextForChild("Title");
        unavailableAlertMessage = node.getChildWithName("Unavailable").getChildWithName("Alert").getTextForChild("Description");
    }



    /**
     * Sets only these four fields; image URL, fence, unavailable flag and alert strings keep their
     * Java defaults.
     */
    public WatchListenItem(Type type, YCUrl ycurl, String id, String text)
    {
        this.type = type;
        this.text = text;
        this.ycUrl = ycurl;
        this.id = id;

    }

    /**
     * Callers never get null here: a missing link is replaced by a new YCUrl built from an empty
     * string.
     */
    public YCUrl getYcUrl()
    {
        if (ycUrl != null)
        {
            return ycUrl;
        }

        return new YCUrl("");

    }

    public void setYcUrl(YCUrl ycUrl)
    {
        this.ycUrl = ycUrl;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public Type getType()
    {
        return type;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public BaseConfig.MarketMode marketStatusForStream() {
        return fence.marketStatus;
    }
    /**
     * True for every market status except UNKNOWN, including out-of-market ones.
     */
    public boolean marketStatusKnownForStream() {
        return fence.marketStatus != BaseConfig.MarketMode.UNKNOWN;
    }
    public boolean inMarketForStream() {
        return fence.marketStatus == BaseConfig.MarketMode.IN_MARKET;
    }
    public boolean isStreamFenced() { return fence.enabled;}

    public Fence getFenceInfo()
    {
        return fence;
    }

    public String getId()
    {
        return id;
    }
}
