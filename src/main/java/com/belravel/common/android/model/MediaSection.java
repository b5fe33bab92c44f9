package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a media feed: its title and its media items (Item children).
 */
public class MediaSection {
    public String title;
    private final ArrayList<MediaItem> items = new ArrayList<>();

    public MediaSection(Node node) {
        title = node.getAttributeWithName("Title");
        for (Node item : node.getChildrenWithName("Item")) {
            items.add(new MediaItem(item));
        }
    }

    public List<MediaItem> getItems() {
        return items;
    }
}
