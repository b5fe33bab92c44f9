package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The fans' rating of a pick: the vote count, whether the average may be shown, and the average
 * in half stars.
 */
public class Rating implements Serializable
{
	private static final long serialVersionUID = 1L;

	public enum Stars
	{
		STARS_0_0, STARS_0_5, STARS_1_0, STARS_1_5, STARS_2_0, STARS_2_5,
		STARS_3_0, STARS_3_5, STARS_4_0, STARS_4_5, STARS_5_0;

		/** The nearest half step of an average from 0 to 5; 3.3 gives STARS_3_5. */
		public static Stars fromAverage(float average)
		{
			int halves = Math.round(average * 2);
			return values()[Math.max(0, Math.min(halves, values().length - 1))];
		}
	}

	public final String votes;
	public final boolean show;
	public final Stars stars;

	public Rating(Node node)
	{
		votes = node.getAttributeWithName("Votes");
		show = node.getBooleanAttributeWithName("Show");
		stars = Stars.fromAverage(node.getFloatAttributeWithName("Average", 0f));
	}
}
