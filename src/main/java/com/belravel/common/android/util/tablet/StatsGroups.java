/*
 * Holds StatsGroup entries parsed from a node's StatsGroup children together with a heading and
 * color, or marks an inline ad slot when built from an ad, and tracks which group is current.
 */
package com.belravel.common.android.util.tablet;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class StatsGroups extends ArrayList<StatsGroup> implements Serializable {

	private static final long serialVersionUID = 4395340283069028546L;
	public String heading;
    public String color;
	
	private int group;
	public AdsData.Ad ad;



	public StatsGroups(Node node) {
	    this(node, "#FFFFFF");
    }

	public StatsGroups(Node node, String color) {
        this.color=color;
		// A null node gives an empty list that keeps only the color.
		if (node == null) {
			return;
		}

        heading = node.getAttributeWithName("Heading");
		for (Node g : node.getChildrenWithName("StatsGroup")) {
			super.add(new StatsGroup(g,color));
		}
		this.ad = null;

	}

	public StatsGroup getCurrentGroup()
	{
		// group starts at 0, and an index outside the list makes get throw
		// IndexOutOfBoundsException.
		return super.get(group);
	}
	
	public void setCurrentGroup(int new_group)
	{
		group = new_group;
	}

	public int getPrimaryColumn() {
		if(size() > 0) {
			// Returns the first group's primary column, or -1 when the list is empty.
			return get(0).primary;
		}
		return -1;

	}


	public StatsGroups(AdsData.Ad ad) {
		this.ad = ad;
	}


	public boolean isInlineAd()
	{
		return ad != null;
	}


}
