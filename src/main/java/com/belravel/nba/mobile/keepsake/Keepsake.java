/*
 * Holds one keepsake item parsed from a Node: its Id and Type attributes, the preview and
 * thumbnail URLs, and the Social child as share data.
 */
package com.belravel.nba.mobile.keepsake;

import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Keepsake implements Serializable
{
	private static final long serialVersionUID = -1830547291139161025L;
	
	public enum Type
	{
		WARP, OVERLAY;
		
		/**
		 * "O" and "F" both map to OVERLAY; "W" and every other code fall back to WARP. A null s
		 * throws, since a switch on a String dereferences it.
		 */
		public static Type fromString(String s)
		{
			switch(s)
			{
			case "W":
				return WARP;
			case "O":
			case "F":
				return OVERLAY;
			default:
				return WARP;
			}
		}
	}
	
	String id;
	String preview_url;
	String thumb_url;
	Type type;
	
	SocialShareData social;

	public Keepsake(Node root)
	{
		this.id = root.getAttributeWithName("Id");
		this.preview_url = root.getTextForChild("PreviewUrl");
		// When ThumbnailUrl is absent, the preview URL doubles as the thumbnail, so thumb_url is
		// never left unset just because that child is missing.
		if (root.hasChildWithName("ThumbnailUrl"))
			this.thumb_url = root.getTextForChild("ThumbnailUrl");
		else
			this.thumb_url = this.preview_url;
		this.type = Type.fromString(root.getAttributeWithName("Type"));
		
		this.social = new SocialShareData(root.getChildWithName("Social"));
	}

	@Override
	public String toString() {
		return "Keepsake{" +
				"id='" + id + '\'' +
				", preview_url='" + preview_url + '\'' +
				", thumb_url='" + thumb_url + '\'' +
				", type=" + type +
				", social=" + social +
				'}';
	}
}
