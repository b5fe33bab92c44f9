package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * A headline page that is an image linking to a URL.
 */
public class HeadlineLink {
    public String id;
    public String imageUrl;
    public String url;

    public HeadlineLink(Node n) {
        id = n.getAttributeWithName("ID");
        imageUrl = n.getTextForChild("ImageURL");
        url = n.getTextForChild("URL");
    }
}
