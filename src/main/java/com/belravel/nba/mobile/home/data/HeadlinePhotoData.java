package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The photos that rotate behind the home headline, with the blur applied to them (0 = none).
 */
public class HeadlinePhotoData extends ArrayList<HeadlinePhotoData.HeadlinePhoto> {

    public static class HeadlinePhoto {
        public final String url;
        /** A copy blurred by the server; empty when the app blurs the photo itself. */
        public final String blurredUrl;

        HeadlinePhoto(String url, String blurredUrl) {
            this.url = url;
            this.blurredUrl = blurredUrl;
        }
    }

    public int blurRadius;
    private int next;

    public HeadlinePhotoData(Node n) {
        blurRadius = n.getIntAttributeWithName("BlurRadius", 0);
        for (Node photo : n.getChildrenWithName("Photo")) {
            String url = photo.getTextForChild("URL");
            if (url.length() > 0) {
                add(new HeadlinePhoto(url, photo.getTextForChild("BlurredURL")));
            }
        }
    }

    /**
     * The photos in turn, starting over after the last; null when there are none.
     */
    public HeadlinePhoto nextPhoto() {
        if (isEmpty()) {
            return null;
        }
        HeadlinePhoto photo = get(next % size());
        next = (next + 1) % size();
        return photo;
    }
}
