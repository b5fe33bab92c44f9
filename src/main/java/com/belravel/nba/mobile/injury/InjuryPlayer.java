/*
 * Builds one injury-report player from an XML Node. The constructor reads the name, number, id and
 * status attributes and parses the Wed, Thu and Fri children twice: once into PracticeStatus
 * values and once as raw text. It also reads each day's Rank attribute and wraps the CardData
 * child. The per-day ranks are the keys that the package's Wed and Thu comparators use to sort
 * InjuryRow entries, and getCardData hands the parsed card to CardData consumers.
 */
package com.belravel.nba.mobile.injury;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.Locale;

public class InjuryPlayer implements Comparable<InjuryPlayer>, Serializable, CardData.CardDataProvider
{
	private static final long serialVersionUID = -4721357831778728667L;

	/**
	 * Attribute names looked up on the player Node; the Status, ShortName, Position and
	 * InjuryStatus names are written inline in the constructor instead.
	 */
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_FIRSTNAME = "FirstName";
	private static final String ATTR_LASTNAME = "LastName";
	private static final String ATTR_RANK = "Rank";
	private static final String ATTR_NUMBER = "Number";
	private static final String ATTR_INJURY = "Injury";
	private static final String ATTR_ID = "Id";
	
	
	public String name;
	public String firstName;
	public String lastName;
	public int rank;
	
	public String number;
	
	public String injury;
	public String id;
	
	public PracticeStatus wed;
	public PracticeStatus thu;
	public PracticeStatus fri;
	
	/**
	 * Boxed Integers because the comparators order rows with wedRank.compareTo and
	 * thuRank.compareTo; each one is 0 when the day's child has no Rank attribute.
	 */
	public Integer wedRank;
	public Integer thuRank;
	public Integer friRank;
	
	public String week_status;
	public String shortName;
	public String position;
	public String injuryStatus;
	public String imgUrl;
	/**
	 * Raw text of the Wed, Thu and Fri children, kept beside the parsed wed/thu/fri enums; for "L"
	 * the string stays "L" while the enum is LIMITED.
	 */
	public String wedStatus;
	public String thuStatus;
	public String friStatus;
	
	private CardData data;
	
	public enum PracticeStatus 
	{
		NONE, LIMITED, FULL, UNKNOWN;
		/**
		 * Matches exact codes only: "N", "L" and "U"; any other text, including "F" or a lowercase
		 * "l", becomes FULL. s must not be null, because s.equals is called on it.
		 */
		public static PracticeStatus fromString(String s)
		{
			if(s.equals("N"))
				return NONE;
			else if(s.equals("L"))
				return LIMITED;
			else if(s.equals("U"))
				return UNKNOWN;
			else
				return FULL;
		}
	}

	/**
	 * Shortens a week status by a case-insensitive prefix: "Questionable - knee" upper-cases to
	 * "QUESTIONABLE - KNEE" and returns "QUEST". "Doubtful" gives "DOUBT", "Probable" gives
	 * "PROB", "Unknown" gives "?", and "Out" falls through as "OUT". A null status throws on
	 * toUpperCase.
	 */
	private String statusString(String status)
	{
		if (status.toUpperCase(Locale.US).startsWith("QUESTIONABLE"))
			return "QUEST";
		else if (status.toUpperCase(Locale.US).startsWith("DOUBTFUL"))
			return "DOUBT";
		else if (status.toUpperCase(Locale.US).startsWith("PROBABLE"))
			return "PROB";
		else if (status.toUpperCase(Locale.US).startsWith("UNKNOWN"))
			return "?";
		else
			return status.toUpperCase();
	}
	
	public InjuryPlayer(Node node)
	{
		
		this.name = node.getAttributeWithName(ATTR_NAME);
		this.firstName = node.getAttributeWithName(ATTR_FIRSTNAME);
		this.lastName = node.getAttributeWithName(ATTR_LASTNAME);
		this.injury = node.getAttributeWithName(ATTR_INJURY);
		this.number = node.getAttributeWithName(ATTR_NUMBER);
		this.id = node.getAttributeWithName(ATTR_ID);
		
		this.rank = node.getIntAttributeWithName(ATTR_RANK, 0);
		this.wed = PracticeStatus.fromString(node.getTextForChild("Wed"));
		this.thu = PracticeStatus.fromString(node.getTextForChild("Thu"));
		this.fri = PracticeStatus.fromString(node.getTextForChild("Fri"));
		
		// Reads the Rank attribute on each day child, falling back to 0 when it is missing.
		this.wedRank = node.getChildWithName("Wed").getIntAttributeWithName("Rank", 0);
		this.thuRank = node.getChildWithName("Thu").getIntAttributeWithName("Rank", 0);
		this.friRank = node.getChildWithName("Fri").getIntAttributeWithName("Rank", 0);
		
		// Status is abbreviated through statusString before it is stored; ShortName, Position and
		// InjuryStatus are kept verbatim.
		this.week_status = statusString(node.getAttributeWithName("Status"));
		this.shortName = node.getAttributeWithName("ShortName");
		this.position = node.getAttributeWithName("Position");
		this.injuryStatus = node.getAttributeWithName("InjuryStatus");
		
		this.imgUrl = node.getTextForChild("ImageUrl");
		this.data = new CardData(node.getChildWithName("CardData"));
		
		this.wedStatus = node.getTextForChild("Wed");
		this.thuStatus = node.getTextForChild("Thu");
		this.friStatus = node.getTextForChild("Fri");

	}

	@Override
	public CardData getCardData() {
		return data;
	}

	@Override
	public int compareTo(InjuryPlayer o) {
		return 0;
	}
}
