/*
 * Models one entry in the media list. The constructor used decides its type and which payload
 * fields are filled: heading for headers, item for media rows, and ad plus a MediaItem built from
 * it for inline ads. The adapter switches on type and reads the fields that type carries.
 */
package com.belravel.nba.mobile.media.list;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.media.data.MediaGroup;

public class MediaRow
{
	/**
	 * Order matters: the adapter uses each value's ordinal as its view type.
	 */
	public static enum Type
	{
		HEADER,
		NEWS,
		NEWS_LG,
		AUDIO,
		AUDIO_LG,
		PHOTOS,
		PHOTOS_LG,
		VIDEO,
		VIDEO_LG,
		NO_MEDIA,
		INLINE_AD
	};
	
	public String heading = "";
	public Type type;
	public MediaItem item;
	public AdsData.Ad ad;
	public MediaGroup group;
	public boolean top_crop_image;
	
	/**
	 * Only the group's heading is copied.
	 */
	public MediaRow(MediaGroup group)
	{
		this.heading = group.heading;
		this.type = Type.HEADER;
	}
	
	/**
	 * Maps the item's type to a row type, and large picks the _LG variant; for example, VIDEO with
	 * large true gives VIDEO_LG. BLOG is treated as NEWS, and any other item type becomes small
	 * NEWS even when large is true.
	 */
	public MediaRow(MediaItem item, boolean large, boolean top_crop_image)
	{
		this.item = item;
		this.top_crop_image = top_crop_image;
		
		switch(item.type)
		{
		case NEWS:
		case BLOG:
			this.type = large ? Type.NEWS_LG : Type.NEWS;
			break;
		case VIDEO:
			this.type = large ? Type.VIDEO_LG : Type.VIDEO;
			break;
		case AUDIO:
			this.type = large ? Type.AUDIO_LG : Type.AUDIO;
			break;		
		case PHOTOS:
			this.type = large ? Type.PHOTOS_LG : Type.PHOTOS;
			break;
		default:
			this.type = Type.NEWS;
		}
	}
	
	public MediaRow(MediaItem item, Type type)
	{
		this.item = item;
		this.type = type;
	}
	
	public MediaRow(Type type)
	{
		this.type = type;
	}
	
	public MediaRow(String heading)
	{
		this.heading = heading;
		this.type = Type.HEADER;
	}
	
	/**
	 * Sets both the ad and an item built from it.
	 */
	public MediaRow(AdsData.Ad ad)
	{
		this.type = Type.INLINE_AD;
		this.item = new MediaItem(ad, true);
		this.ad = ad;
	}
	
}
