package com.belravel.nba.mobile.media.photos.slideshow;

import com.belravel.nba.mobile.media.photos.data.Photo;

import java.util.List;
import java.util.Map;

/**
 * A photo as the slideshow gets it in its intent: a copy of a gallery photo (or an ad slide).
 */
public class SlideshowPhoto extends Photo {

    private static final long serialVersionUID = 1780535426951032374L;

    /** For an ad slide: the gallery title and the ad server's custom targeting it is requested with. */
    public String slideShowTitle;
    public Map<String, List<String>> customParameters;

    public SlideshowPhoto(Photo photo) {
        super(photo.imageUrl, photo.index);
        this.isAd = photo.isAd;
        this.id = photo.id;
        this.doubleClickId = photo.doubleClickId;
        this.clickthroughUrl = photo.clickthroughUrl;
        this.description = photo.description;
        this.descriptionHTML = photo.descriptionHTML;
        this.socialUrl = photo.socialUrl;
        this.thumbUrl = photo.thumbUrl;
        this.purchaseUrl = photo.purchaseUrl;
        this.adobeAnalyticsId = photo.adobeAnalyticsId;
        this.CMSId = photo.CMSId;
        this.counter = photo.counter;
        this.social = photo.social;
    }
}
