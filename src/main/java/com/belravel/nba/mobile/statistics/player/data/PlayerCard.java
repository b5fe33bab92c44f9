/*
 * Builds a player's profile from one XML node, mostly by copying the text of a named child into
 * each string field. A few fields take extra steps: the hometown accepts two spellings of its
 * child name, the rank defaults to "0", and the high-resolution image URL stays null when its
 * child is absent. The social links and the shoots-or-catches stat are read from nested nodes. The
 * card is Serializable, but the Bitmap field is transient and is not part of the serialized form.
 */
package com.belravel.nba.mobile.statistics.player.data;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.team.NamedValueStat;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerCard implements Serializable {

    /**
     * Declared explicitly, so serialized cards are checked against this constant when read back,
     * not against a value computed from the class's current fields.
     */
    private static final long serialVersionUID = -5053735297468721686L;

    // Constants for XML Nodes
    private static final String NODE_NAME            = "Name";
	private static final String NODE_IMAGE_URL       = "ImageUrl";
    private static final String NODE_HI_RES_IMG_URL  = "HiResImageUrl";
    private static final String NODE_TEAM            = "Team";
    private static final String NODE_NUMBER          = "Number";
    private static final String NODE_POS             = "Position";
    private static final String NODE_BIRTH           = "Birth";
    private static final String NODE_BIRTH_DATE      = "BirthDate";
    private static final String NODE_COLLEGE         = "College";
    private static final String NODE_HEIGHT          = "Height";
    private static final String NODE_WEIGHT          = "Weight";
    private static final String NODE_AGE             = "Age";
    private static final String NODE_EXP             = "Experience";
    private static final String NODE_ACQUIRED        = "Acquired";
    private static final String NODE_NOTES           = "Notes";
    private static final String NODE_BIO             = "ShortBio";
    private static final String NODE_LONG_BIO        = "LongBio";
    private static final String NODE_HTML_BIO        = "HtmlBio";
    private static final String NODE_BASE_URL        = "BaseUrl";
    private static final String NODE_TWITTER         = "Twitter";
    private static final String NODE_PLAYER_RANK     = "PlayerRanking";
    private static final String NODE_FULL_FEATURE_IMAGE_URL = "FullFeatureImageUrl";
    private static final String NODE_DEEP_LINK_URL = "DeepLinkUrl";

    // Player attributes
    public final String name;
    public final String image_url;
    public final String team;
    public final String number;
    public final String position;
    public final String birth;
    public final String birthDate;
    public final String birthPlace;
    public final String college;
    public final String height;
    public final String weight;
    public final String age;
    public final String exp;
    public final String acquired;
    public final String notes;
    public final String bio;
    public final String long_bio;
    public final String shortName;
    public final String hometown;
    public final String htmlBio;
    public final String htmlBaseUrl;
    public final String draft;
    public final String twitter;
    public final String playerRank;
    public final NamedValueStat shootsOrCatches;
    public final String hires_img_url;
    public ArrayList<SocialInfo> socialLinks;
    /**
     * Because this field is transient, it is null after deserialization and has to be set again.
     * The constructor does not fill it either.
     */
    public transient Bitmap image;
    public final String fullFeatureImageUrl;
    public final String deepLinkUrl;

    public PlayerCard( Node node )
    {
        this.name = node.getTextForChild(NODE_NAME);
        this.image_url = node.getTextForChild(NODE_IMAGE_URL);
        this.team = node.getTextForChild(NODE_TEAM);
        this.number = node.getTextForChild(NODE_NUMBER);
        this.position = node.getTextForChild(NODE_POS);
        this.birth = node.getTextForChild(NODE_BIRTH);
        this.birthDate = node.getTextForChild(NODE_BIRTH_DATE);
        this.birthPlace = node.getTextForChild("BirthPlace");
        this.college = node.getTextForChild(NODE_COLLEGE);
        this.height = node.getTextForChild(NODE_HEIGHT);
        this.weight = node.getTextForChild(NODE_WEIGHT);
        this.age = node.getTextForChild(NODE_AGE);
        this.exp = node.getTextForChild(NODE_EXP);
        this.acquired = node.getTextForChild(NODE_ACQUIRED);
        this.notes = node.getTextForChild(NODE_NOTES);
        this.bio = node.getTextForChild(NODE_BIO);
        this.long_bio = node.getTextForChild(NODE_LONG_BIO);
        this.shortName = node.getTextForChild("ShortName");
        // "Hometown" is tried first, so it wins when both spellings are present. When neither is
        // present, the field is the empty string.
        if(node.hasChildWithName("Hometown")) {
            hometown = node.getTextForChild("Hometown");
        } else if (node.hasChildWithName("HomeTown")) {
            hometown = node.getTextForChild("HomeTown");
        } else {
            hometown = "";
        }

        this.htmlBio  = node.getTextForChild(NODE_HTML_BIO);
        this.htmlBaseUrl  = node.getTextForChild(NODE_BASE_URL);
        this.draft = node.getTextForChild("Draft");
        this.twitter = node.getTextForChild(NODE_TWITTER);
	    // TextUtils.isEmpty is true for null or a zero-length string, so a missing or empty rank
	    // is stored as "0". Otherwise the child's text is read a second time and stored.
	    if (!TextUtils.isEmpty(node.getTextForChild(NODE_PLAYER_RANK))) {
		    this.playerRank = node.getTextForChild(NODE_PLAYER_RANK);
	    } else {
		    this.playerRank = "0";
	    }
        // Reads the NamedValue node nested under ShootsOrCatches and wraps it with the extra
        // attributes that NamedValueStat parses.
        this.shootsOrCatches = new NamedValueStat( node.getChildWithName("ShootsOrCatches").getChildWithName("NamedValue") );

        // An absent child gives null, while a present but empty child gives its text.
        // hasHiResImgUrl treats both cases as having no URL.
        if (node.hasChildWithName(NODE_HI_RES_IMG_URL)){
            this.hires_img_url = node.getTextForChild(NODE_HI_RES_IMG_URL);
        }
        else {
            this.hires_img_url = null;
        }

        this.socialLinks = new ArrayList<SocialInfo>();
     	// Adds one SocialInfo per Social child of SocialLinks, kept in document order.
     	for (Node socialNode : node.getChildWithName("SocialLinks").getChildrenWithName("Social")) {
     		this.socialLinks.add(new SocialInfo(socialNode));
     	}
        this.fullFeatureImageUrl = node.getTextForChild(NODE_FULL_FEATURE_IMAGE_URL);
        this.deepLinkUrl = node.getTextForChild(NODE_DEEP_LINK_URL);
    }

    public boolean hasHiResImgUrl(){
        if (!TextUtils.isEmpty(this.hires_img_url)){
            return true;
        }
        return false;
    }

   /**
    * Small class to represent a player's social pages
    */
   public class SocialInfo implements Serializable {
	   private String label;
	   private String iconUrl;
	   private String deepLinkUrl;
	   /**
	    * SocialInfo is an inner class rather than a static one, so each instance holds a reference
	    * to its PlayerCard, and serializing it also writes out that card. The link is read from a
	    * child named DeeplinkUrl, with a lower-case l, which differs from the DeepLinkUrl name the
	    * card itself reads.
	    */
	   public SocialInfo(Node social) {
		   super();
		   this.label = social.getTextForChild("Label");
		   this.iconUrl = social.getTextForChild("IconUrl");
		   this.deepLinkUrl = social.getTextForChild("DeeplinkUrl");
	   }
	   /**
	    * @return the label
	    */
	   public String getLabel() {
		   return label;
	   }
	   /**
	    * @return the iconUrl
	    */
	   public String getIconUrl() {
		   return iconUrl;
	   }
	   /**
	    * @return the deepLinkUrl
	    */
	   public String getDeepLinkUrl() {
		   return deepLinkUrl;
	   }
   }

}
