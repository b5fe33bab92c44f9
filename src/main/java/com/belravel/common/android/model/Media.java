package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A media feed: its header image, its sections of media items (MediaSection children), and the
 * text to show when none of them has an item.
 */
public class Media {
    public String headerImage;
    public String unavailable;
    public ArrayList<MediaSection> mediaSections = new ArrayList<>();

    public Media(Node node) {
        headerImage = node.getTextForChild("HeaderImage");
        unavailable = node.getTextForChild("Unavailable");
        for (Node section : node.getChildrenWithName("MediaSection")) {
            mediaSections.add(new MediaSection(section));
        }
    }
}
