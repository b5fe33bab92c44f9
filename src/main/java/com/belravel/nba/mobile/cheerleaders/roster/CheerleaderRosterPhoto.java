package com.belravel.nba.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.media.photos.data.Photo;
import com.belravel.nba.mobile.media.photos.slideshow.SlideshowPhoto;

/**
 * One cheerleader of the roster: her photo (read as any photo is) and her name, so the roster
 * opens in the photo slideshow.
 */
public class CheerleaderRosterPhoto extends SlideshowPhoto
{
	private static final long serialVersionUID = 1L;

	public final String name;

	public CheerleaderRosterPhoto(Node node)
	{
		super(new Photo(node));
		name = node.getTextForChild("Name");
	}
}
