/*
 * Models one row of the highlights list as a set of public mutable fields, where type says which
 * kind of row it is and so which fields a constructor fills: a section for HEADER, a highlight for
 * HIGHLIGHT, image and link for IMAGE, and text, icon and link for YC_URL. The two unavailable
 * fields are final and stay empty strings unless the four-argument constructor sets them.
 */
package com.belravel.nba.mobile.live.highlights.list;

import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.live.highlights.data.Highlight;
import com.belravel.nba.mobile.live.highlights.data.HighlightSection;

public class HighlightRow
{
	/**
	 * The row kinds. Some constructors take one directly, while others pick HEADER, HIGHLIGHT,
	 * IMAGE or YC_URL from their argument types.
	 */
	public enum Type
	{
		HEADER, HIGHLIGHT, NO_HIGHLIGHTS, CAMERAS, DRIVES, IMAGE, YC_URL, HEADER_IMAGE, REWIND
	}

	public String title;
	public HighlightSection section;
	public Highlight highlight;
	public String description;
	public String imageUrl;
	/**
	 * Only the constructors that take an active flag set this. Every other constructor leaves it
	 * false.
	 */
	public boolean showDescription = false;
    /**
     * Because these are final, every constructor must assign them, and each one assigns empty
     * strings unless it is given values.
     */
    public final String unavailableText;
    public final String unavailableSponsorImage;

    public String titleAR;

	public String titleCA;
	public String titleLB;
	public YCUrl ycUrl;

	public YCUrl cameraAngles;
	public YCUrl allReplays;
	public YCUrl liveBroadcast;
	public String icon;

	public Type type;

	/**
	 * Leaves type and all content fields null. Only the two unavailable fields get empty strings.
	 */
	protected HighlightRow()
	{
        this.unavailableText = "";
        this.unavailableSponsorImage = "";
	}

	public HighlightRow(Type type)
	{
		this.type = type;
        this.unavailableText = "";
        this.unavailableSponsorImage = "";
	}


    /**
     * The only constructor that stores real unavailable text and a sponsor image.
     */
    public HighlightRow(Type type, boolean active, String unavailableText, String unavailableSponsorImage)
    {
        this.type = type;
        this.showDescription = active;
        this.unavailableText = unavailableText;
        this.unavailableSponsorImage = unavailableSponsorImage;
    }

    /**
     * Builds a YC_URL row. The raw link string is wrapped in a new YCUrl here.
     */
    public HighlightRow(String title, String description, String icon, String ycUrl)
    {
        this.type = Type.YC_URL;
        this.ycUrl = new YCUrl(ycUrl);
        this.unavailableText = "";
        this.unavailableSponsorImage = "";

        this.title = title;
        this.icon = icon;
        this.description = description;
    }

    /**
     * Builds an IMAGE row that pairs the image address with a link wrapped as a YCUrl.
     */
    public HighlightRow(String imageUrl, String ycUrl)
    {
        this.type = Type.IMAGE;
        this.imageUrl = imageUrl;
        this.ycUrl = new YCUrl(ycUrl);
        this.unavailableText = "";
        this.unavailableSponsorImage = "";
    }

    public HighlightRow(HighlightSection section)
    {
        this.section = section;
        this.type = Type.HEADER;
        this.unavailableText = "";
        this.unavailableSponsorImage = "";
    }

	public HighlightRow(Highlight highlight)
    {
        this.highlight = highlight;
        this.type = Type.HIGHLIGHT;
        this.unavailableText = "";
        this.unavailableSponsorImage = "";
	}

	public HighlightRow(Type type, boolean active)
	{
		this.type = type;
		this.showDescription = active;
        this.unavailableText = "";
        this.unavailableSponsorImage = "";
	}
}
