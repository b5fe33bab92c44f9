/*
 * Holds a coach's full bio read from a loaded XML node: the fields CoachActivity shows, plus short
 * and long bio, college, experience and a list of social links. Each text field comes from the
 * child element of the matching name. Each Social child under SocialLinks becomes one SocialInfo,
 * kept in document order.
 */
package com.belravel.nba.mobile.roster.coaches;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class CoachBioData implements Serializable{
	private static final long serialVersionUID = 7772689065625138390L;
	
	public CoachBioData(Node rootNode) {
		name = rootNode.getTextForChild("Name");
		id = rootNode.getTextForChild("Id");
		title = rootNode.getTextForChild("Title");
		bio = rootNode.getTextForChild("Bio");
		
		imageUrl = rootNode.getTextForChild("HeadshotUrl");
		shortBio = rootNode.getTextForChild("ShortBio");
		longBio = rootNode.getTextForChild("LongBio");
		college = rootNode.getTextForChild("College");
		experience = rootNode.getTextForChild("Experience");
		
		// The list is created before the loop, so a constructed object always has a non-null list,
		// empty when there are no Social children.
		socialLinks = new ArrayList<SocialInfo>();
		Node socialLinksNode = rootNode.getChildWithName("SocialLinks");
		for(Node sn : socialLinksNode.getChildrenWithName("Social")){
			socialLinks.add(new SocialInfo(sn));
		}

	}

	public String name;
	public String id;
	public String title;

	public String imageUrl;
	public String shortBio;
	public String longBio;
	public String college;
	public String experience;
	public String bio;
	public ArrayList<SocialInfo> socialLinks;
	
	public class SocialInfo {
		
		private String label;
		private String iconUrl;
		private String deepLinkUrl;
		public SocialInfo(Node s){
			label = s.getTextForChild("Label");
			iconUrl = s.getTextForChild("IconUrl");
			// The element read here is DeeplinkUrl, with a lower-case l.
			deepLinkUrl = s.getTextForChild("DeeplinkUrl");
		}
		
		public String getLabel() {
			return label;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getDeepLinkUrl() {
			return deepLinkUrl;
		}
	}
}
