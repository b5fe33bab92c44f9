package com.belravel.nba.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One highlight (replay) of a game: its id for the player, its kind of play, time, texts and
 * thumbnail.
 */
public class Highlight implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The kinds of play; football: Pass .. Drive, basketball: Two .. Foul, Dunk. */
	public enum Type {
		Pass, Hit, Rush, Turnover, Kick, Punt, Penalty, Drive,
		Two, Three, Block, Steal, Foul, Dunk;

		/** The constant named by s (any case); anything else is a Pass. */
		public static Type fromString(String s) {
			for (Type t : values()) {
				if (t.name().equalsIgnoreCase(s)) return t;
			}
			return Pass;
		}
	}

	public String id;
	public Type type;
	public String time;
	public String title;
	public String description;
	public String thumbUrl;

	public Highlight(Node node) {
		id = node.getAttributeWithName("Id");
		type = Type.fromString(node.getAttributeWithName("Type"));
		time = node.getAttributeWithName("Time");
		title = node.getAttributeWithName("Title");
		description = node.getAttributeWithName("Description");
		thumbUrl = node.getAttributeWithName("ThumbUrl");
	}
}
