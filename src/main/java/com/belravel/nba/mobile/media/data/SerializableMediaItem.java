/*
 * Copies every field of a MediaItem into a Serializable object, so the item can be written with
 * Java object serialization where MediaItem itself cannot be.
 */
package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class SerializableMediaItem implements Serializable
{
	private static final long serialVersionUID = 2575127344923817226L;
	
	public MediaItem.Type type;
	public String title;
	public String description;
	public String date;
	public String url;
	public String thumbUrl;
	public String id;
	public String socialUrl;
	public String timestamp;
	public String CMSId;

	/**
	 * Copies field by field from the given item, so a null media throws NullPointerException here.
	 */
	public SerializableMediaItem(MediaItem media)
	{
		this.type = media.type;
		this.title = media.title;
		this.description = media.description;
		this.date = media.date;
		this.url = media.url;
		this.thumbUrl = media.thumbUrl;
		this.id = media.id;
		this.socialUrl = media.socialUrl;
		this.timestamp = media.timestamp;
		this.CMSId = media.CMSId;
	}
	
	public SerializableMediaItem(Node node)
	{
		
	}
}
