package com.belravel.nba.mobile.live.cameras.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

/**
 * One camera of a replay: its id, title, stream address and thumbnail (thumb holds the thumbnail
 * once it is loaded).
 */
public class CameraAngle {

    public String id;
    public String title;
    public String thumbUrl;
    public String url;
    public Bitmap thumb;

    public CameraAngle(Node node) {
        id = node.getAttributeWithName("Id");
        title = node.getAttributeWithName("Title");
        thumbUrl = node.getTextForChild("ThumbUrl");
        url = node.getTextForChild("Url");
    }
}
