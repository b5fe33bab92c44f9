package com.belravel.nba.mobile.schedule.list;

import com.belravel.common.android.ads.AdsData;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;

/**
 * A row of the season schedule: a section header, a game, or a bye week; a game row may carry
 * the sponsor the ads service gives for it.
 */
public class ScheduleRow
{
	public enum Type { SECTION, GAME, BYE }

	public final Type type;
	public final Section section;
	public final ScheduleGame game;
	public AdsData.GameSponsor sponsor;

	public ScheduleRow(Section section)
	{
		type = Type.SECTION;
		this.section = section;
		game = null;
	}

	public ScheduleRow(ScheduleGame game)
	{
		type = game.type == ScheduleGame.Type.BYE ? Type.BYE : Type.GAME;
		section = null;
		this.game = game;
	}

	/** The heading of a part of the season (e.g. "PRESEASON"). */
	public static class Section
	{
		public final String heading;

		public Section(String heading)
		{
			this.heading = heading;
		}
	}
}
