package com.belravel.nba.mobile.gamestats.schedule.list;

import com.belravel.nba.mobile.gamestats.schedule.data.ClientTeam;
import com.belravel.nba.mobile.gamestats.schedule.data.GameSection;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;

/**
 * One schedule list row: a section heading, or a game (final or still to be played) with the
 * app's team.
 */
public class ScheduleRow {

	/** The order sets the adapter's view type ids. */
	public enum Type { SECTION, GAME_FINAL, GAME_SCHEDULED }

	public Type type;
	public GameSection section;
	public ScheduleGame game;
	public ClientTeam team;

	public ScheduleRow(GameSection section) {
		this.type = Type.SECTION;
		this.section = section;
	}

	public ScheduleRow(ScheduleGame game, ClientTeam team) {
		this.type = game.type == ScheduleGame.Type.FINAL ? Type.GAME_FINAL : Type.GAME_SCHEDULED;
		this.game = game;
		this.team = team;
	}
}
