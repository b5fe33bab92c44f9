package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A media list document: its sections (each a MediaGroup of items, in feed order), the filter
 * buttons to offer, and how the list's images are shown.
 */
public class MediaData extends ArrayList<MediaGroup> {

    private static final long serialVersionUID = 4823170913574519834L;

    public ButtonData buttons;
    public boolean hasLargeImages;
    public boolean topCropImages;

    public MediaData(Node root) {
        this.buttons = new ButtonData(root.getChildWithName("Buttons"));
        this.hasLargeImages = root.getBooleanChildWithName("LargeImages");
        this.topCropImages = root.getBooleanChildWithName("TopCropImages");
        for (Node section : root.getChildrenWithName("MediaSection")) {
            add(new MediaGroup(section));
        }
    }
}
