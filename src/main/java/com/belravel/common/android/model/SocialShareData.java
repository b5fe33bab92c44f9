package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The texts an item is shared with, read from its Social node: the link, and the text for each
 * network (email and messages use text).
 */
public class SocialShareData implements Serializable {
    public String url;
    public String text;
    public String facebook;
    public String twitter;
    /** Whether there is a link to share. */
    public boolean isShareable;

    public SocialShareData(Node node) {
        url = node.getTextForChild("Url");
        text = node.getTextForChild("Text");
        facebook = node.getTextForChild("Facebook");
        twitter = node.getTextForChild("Twitter");
        isShareable = !url.isEmpty();
    }
}
