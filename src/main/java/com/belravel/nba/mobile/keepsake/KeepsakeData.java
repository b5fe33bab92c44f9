/*
 * Parses the keepsake screen's payload from a Node. Title, description, share label and
 * unavailable text come from child elements, link buttons from Buttons/Button, and each top-level
 * Keepsake child becomes a Keepsake, with both lists kept in document order.
 */
package com.belravel.nba.mobile.keepsake;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class KeepsakeData implements Serializable
{
	private static final long serialVersionUID = -3964007831264338087L;
	
	public ArrayList<WebLinkButton> buttons;
	public String unavailable_text;
	
	public String title;
	public String description;
	public String share_label;
	
	public ArrayList<Keepsake> keepsakes;

	public KeepsakeData(Node root)
	{
		this.unavailable_text = root.getTextForChild("Unavailable");
		
		this.title = root.getTextForChild("Title");
		this.description = root.getTextForChild("Description");
		this.share_label = root.getTextForChild("ShareLabel");
		
		this.buttons = new ArrayList<WebLinkButton>();

		// Buttons sit under a Buttons wrapper, whereas Keepsake elements are direct children of
		// root.
		Node buttonRoot = root.getChildWithName("Buttons");
		
		ArrayList<Node> buttonNodes = buttonRoot.getChildrenWithName("Button");
		for(Node n : buttonNodes)
		{
			buttons.add(new WebLinkButton(n));
		}

		this.keepsakes = new ArrayList<Keepsake>();

		ArrayList<Node> keepsakeNodes = root.getChildrenWithName("Keepsake");
		for(Node n : keepsakeNodes)
		{
			keepsakes.add(new Keepsake(n));
		}
	}
	
	/**
	 * One labelled link: the Text attribute becomes the label, and the Url attribute is wrapped in
	 * a YCUrl.
	 */
	public static class WebLinkButton implements Serializable
	{
		public YCUrl ycUrl;
		public String label;
		
		public WebLinkButton(Node root)
		{
			this.label = root.getAttributeWithName("Text");
			this.ycUrl = new YCUrl(root.getAttributeWithName("Url"));
		}
	}
}
