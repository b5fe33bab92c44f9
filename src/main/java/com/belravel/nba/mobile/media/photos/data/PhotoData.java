package com.belravel.nba.mobile.media.photos.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A photo gallery: its title, an optional banner (shown for replay galleries) and its photos in
 * order.
 */
public class PhotoData extends ArrayList<Photo> {

    private static final long serialVersionUID = -6210373950215845706L;

    public String title;
    public String bannerUrl;
    public boolean replay_photos;

    public PhotoData(Node root) {
        this.title = root.getTextForChild("Title");
        this.bannerUrl = root.getTextForChild("BannerUrl");
        this.replay_photos = root.getBooleanChildWithName("ReplayPhotos");
        int index = 0;
        for (Node photoNode : root.getChildrenWithName("Photo")) {
            Photo photo = new Photo(photoNode);
            photo.index = index;
            photo.counter = ++index;
            add(photo);
        }
    }
}
