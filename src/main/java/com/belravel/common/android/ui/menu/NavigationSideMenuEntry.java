/*
 * Adds side-menu details to a menu entry: group id, header/root/default-launch flags, links,
 * background color, a NORMAL or FAVORITE type, and a single level of child entries. A top-level
 * XML node builds its children with the three-argument constructor. Those children inherit the
 * parent's group id and read no nested items of their own. An entry built from a card takes the
 * card's Data map and favourite flag.
 */
package com.belravel.common.android.ui.menu;

import android.graphics.Color;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;

public  class NavigationSideMenuEntry extends NavigationMenuEntry{


	public String bg_uri = "";
	public ArrayList<NavigationSideMenuEntry> childEntries;
	public boolean has_links = false;
	public String group_id = "";
	public boolean is_header = false;
	public boolean is_stack_root = false;
	public boolean is_default_launch = false;
	
	public int bg_color = -1;
	public String link_id = "";
	public boolean has_children;
	public static final int NORMAL = 0;
	public static final int FAVORITE = 1;

    /**
     * Holds NORMAL or FAVORITE and is tagged with the local Type annotation.
     */
    @Type
	public int Type = NORMAL;
	/**
	 * Hides the inherited data field, so code that reads through a NavigationMenuEntry reference
	 * sees the superclass map instead of this one.
	 */
	public HashMap<String, String> data;

	public NavigationSideMenuEntry(NavigationSideMenuCardsEntry card, String id, boolean isHeader){
		super(card, id, isHeader);
		this.constructedViaCard = true;

		this.is_header = isHeader;
		this.childEntries = new ArrayList<>();
		this.Type = NORMAL;
		this.has_links = false;
		this.is_stack_root = false;
		this.is_default_launch = false;
		this.link_id = "";
		// Keeps a reference to the card's map, not a copy, so later changes through either object
		// show in both.
		this.data = card.data;

		if(card.isFavourite) {
			this.Type = FAVORITE;
		}

	}

	public NavigationSideMenuEntry(Node xml_entry, String id)
	{
		super(xml_entry, id);

		// Uses the GroupId attribute when it is non-empty; otherwise falls back to the Team
		// child's text.
		if("".equals(group_id = xml_entry.getAttributeWithName("GroupId"))) {
			this.group_id = xml_entry.getTextForChild("Team");
		}
		
		this.is_stack_root = xml_entry.getBooleanAttributeWithName("IsRoot");
		this.is_header = xml_entry.getBooleanAttributeWithName("IsHeader");
		this.is_default_launch = xml_entry.getBooleanAttributeWithName("IsDefaultLaunch");
		
		this.bg_uri = xml_entry.getTextForChild("Background");
		readLinksAndData(xml_entry);
		
		childEntries = new ArrayList<>();
		// child ids are the parent id, "0" and a counter that only advances for kept children
		int dummyID = 1;
		if(xml_entry.hasChildWithName("Item") || xml_entry.hasChildWithName("Items"))
		{
			// Set whenever an Item or Items child exists, even if the filter below rejects every
			// child.
			has_children = true;
			ArrayList<Node> child_items = xml_entry.getChildrenWithName("Item");
			for(Node child_item : child_items)
			{
				// Example: for parent id "5", the first kept child gets "501" and the next "502".
				// A rejected child does not use up a number.
				NavigationSideMenuEntry side_ent = new NavigationSideMenuEntry(child_item, id + "0" + dummyID, this.group_id);
				// Repeats the form-factor and platform rules of validateFormFactorAndPlatform
				// inline.
				if((BaseConfig.isTABLET && side_ent.isTabletEntry()) || (!BaseConfig.isTABLET && side_ent.isMobileEntry())){
					if(side_ent.isAndroidEntry()){
						childEntries.add(side_ent);
						dummyID++;
					}
				}
			}
			
			// Items nested under an Items container are added after the direct Item children and
			// continue the same numbering.
			ArrayList<Node> items_list = xml_entry.getChildWithName("Items").getChildrenWithName("Item");
			for(Node item: items_list)
			{
				NavigationSideMenuEntry side_ent = new NavigationSideMenuEntry(item, id + "0" + dummyID, this.group_id);
				if((BaseConfig.isTABLET && side_ent.isTabletEntry()) || (!BaseConfig.isTABLET && side_ent.isMobileEntry())){
					if(side_ent.isAndroidEntry()){
						childEntries.add(side_ent);
						dummyID++;
					}
				}
			}
		}

	}
	
	/**
	 * Child constructor: childEntries stays null and has_children false, and the parent's group id
	 * replaces any value in the node.
	 */
	public  NavigationSideMenuEntry(Node xml_entry, String id,  String parentGroupId)
	{
		super(xml_entry, id);
		group_id = parentGroupId;
		readLinksAndData(xml_entry);
	}

	/**
	 * Reads what parents and children both carry: the links, the background color, the type and
	 * the Data entries.
	 */
	private void readLinksAndData(Node xml_entry)
	{
        // Each call replaces the map, so only this node's own Data entries end up here.
        data = new HashMap<String, String>();
		this.has_links = xml_entry.getBooleanAttributeWithName("HasLinks");
		link_id = xml_entry.getAttributeWithName("LinkId");
		
		if(xml_entry.hasAttributeWithName("BackgroundColor")) {

			try {
				// On a missing or unparseable value bg_color stays -1 and the stack trace is
				// printed.
				this.bg_color = Color.parseColor(xml_entry.getAttributeWithName("BackgroundColor"));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		Type = NORMAL;

		if (xml_entry.hasAttributeWithName("Type") && xml_entry.getAttributeWithName("Type").equals("FavoriteTeam"))
			this.Type = FAVORITE;

        if(xml_entry.hasChildWithName("Data"))
        {
            ArrayList<Node> data_entries = xml_entry.getChildWithName("Data").getChildrenWithName("Entry");
            for(Node data_ent : data_entries)
            {
                data.put(data_ent.getAttributeWithName("Key"), data_ent.getAttributeWithName("Value"));
            }
        }
	}

    /**
     * Marker annotation with no members or retention setting, applied only to the Type field.
     */
    @interface Type {
    }

}
