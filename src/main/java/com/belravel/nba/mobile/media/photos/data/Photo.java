/*
 * Holds one gallery image, either read from an XML node's child elements or built as an ad slide
 * from an image URL and click-through data. The ad constructors all chain down to Photo(String,
 * int), so every ad entry has isAd set, uses its image URL as its thumbnail too, and carries a
 * list index. The node constructor leaves isAd false and index 0. Objects are serialized whole
 * into intent extras, except the transient bitmaps.
 */
package com.belravel.nba.mobile.media.photos.data;

import android.graphics.Bitmap;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Photo implements Serializable {
	
	/**
	 * Read by the slideshow to log an ad impression instead of a photo view.
	 */
	public boolean isAd = false;
	
    public String id;
    public String doubleClickId;
    public String clickthroughUrl;
	
	private static final String NODE_ID = "Id";
	private static final String NODE_DESC = "Description";
	private static final String NODE_DESC_HTML = "DescriptionHTML";
	private static final String NODE_SOCIAL_URL = "SocialUrl";
	private static final String NODE_SOCIAL = "Social";
	private static final String NODE_IMG = "ImageUrl";
	private static final String NODE_THUMB = "ThumbUrl";
	private static final String NODE_CMSID = "Guid";
	
	public String description, descriptionHTML, socialUrl, imageUrl, thumbUrl, purchaseUrl, adobeAnalyticsId, CMSId;
	public int counter;
	public SocialShareData social;
	/**
	 * Transient, so loaded bitmaps are dropped when the object is serialized and come back null.
	 */
	public transient Bitmap thumb,image;
	public int index;

	public Photo(Node node) 
	{
		this.adobeAnalyticsId = node.getTextForChild("AdobeAnalyticsId");
        this.id = node.getTextForChild(NODE_ID);
		this.description = node.getTextForChild(NODE_DESC);
		this.descriptionHTML = node.getTextForChild(NODE_DESC_HTML);
		this.socialUrl = node.getTextForChild(NODE_SOCIAL_URL);
		this.social = new SocialShareData(node.getChildWithName(NODE_SOCIAL));
		this.imageUrl = node.getTextForChild(NODE_IMG);
		this.thumbUrl = node.getTextForChild(NODE_THUMB);
		this.purchaseUrl = node.getTextForChild("PurchaseUrl");
		this.CMSId = node.getTextForChild(NODE_CMSID);
	}

    public Photo(String imageUrl, String clickthroughUrl, String id, int index) {
        this(imageUrl, index);
        this.id = id;
        this.clickthroughUrl = clickthroughUrl;
    }

    public Photo(String imageUrl, String doubleclick_id, String clickthroughUrl, String id, int index) {
        this(imageUrl, clickthroughUrl, id, index);
        this.doubleClickId = doubleclick_id;
    }
	
	public Photo(AdsData.Ad ad, int index) {
		this(ad.image_url, ad.clickthrough_url, ad.id, index);
		this.doubleClickId = ad.doubleclick_id;
	}

    /**
     * Ad entries have no separate thumbnail, so the full image URL stands in for both.
     */
    public Photo(String imageUrl, int index) {
        this.imageUrl = imageUrl;
        this.thumbUrl = imageUrl;
        this.isAd = true;
        this.index = index;
    }
}
