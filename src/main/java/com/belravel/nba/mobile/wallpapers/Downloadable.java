/*
 * Builds a serializable wallpaper record from one feed node, taking the id from an attribute and
 * the other fields from child element text.
 */
package com.belravel.nba.mobile.wallpapers;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * XML/node bindings for wallpaper feed raw data
 */
public class Downloadable implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = -1450535762833403519L;

    public String id;
    public String preview_url;
    public String download_url;
    public String title;
    public String description;

    /**
     * Any field can end up empty or null if its attribute or child is absent, depending on Node.
     */
    public Downloadable(Node wallNode) {
        id = wallNode.getAttributeWithName("Id");
        preview_url = wallNode.getTextForChild("PreviewUrl");
        download_url = wallNode.getTextForChild("DownloadUrl");
        title = wallNode.getTextForChild("Title");
        description = wallNode.getTextForChild("Description");
    }
}
