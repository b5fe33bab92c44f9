package com.belravel.nba.mobile.cheerleaders.calendar.data;

import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One photo of the cheerleader calendar or gallery: its images (thumbnail, slide, full size,
 * overlay and download) and the texts it is shared with. counter is its place in the slideshow,
 * set by the slideshow itself.
 */
public class CheerleaderCalendarPhoto implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final String id;
	public final String thumbUrl;
	public final String slideUrl;
	public final String imageUrl;
	public final String overlayUrl;
	public final String downloadUrl;
	public final SocialShareData social;
	public int counter;

	public CheerleaderCalendarPhoto(Node node)
	{
		id = node.getAttributeWithName("Id");
		thumbUrl = node.getTextForChild("ThumbUrl");
		slideUrl = node.getTextForChild("SlideUrl");
		imageUrl = node.getTextForChild("ImageUrl");
		overlayUrl = node.getTextForChild("OverlayUrl");
		downloadUrl = node.getTextForChild("DownloadUrl");
		social = new SocialShareData(node.getChildWithName("Social"));
	}
}
