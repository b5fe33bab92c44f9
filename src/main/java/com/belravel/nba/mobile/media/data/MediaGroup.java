package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One section of a media list: its heading and items, and which kinds of item it holds.
 */
public class MediaGroup extends ArrayList<MediaItem> {

    private static final long serialVersionUID = -1960531784312786405L;

    public String heading;
    public boolean hasAudio, hasBlogs, hasNews, hasPhotos, hasVideo;

    public MediaGroup(Node section) {
        this.heading = section.getAttributeWithName("Title");
        for (Node itemNode : section.getChildrenWithName("Item")) {
            MediaItem item = new MediaItem(itemNode);
            add(item);
            switch (item.type) {
                case AUDIO:
                    hasAudio = true;
                    break;
                case BLOG:
                    hasBlogs = true;
                    break;
                case NEWS:
                    hasNews = true;
                    break;
                case PHOTOS:
                    hasPhotos = true;
                    break;
                case VIDEO:
                    hasVideo = true;
                    break;
                default:
                    break;
            }
        }
    }
}
