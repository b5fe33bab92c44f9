package com.belravel.nba.mobile.scores.list;

import android.text.TextUtils;

import com.belravel.nba.mobile.scores.data.Day;
import com.belravel.nba.mobile.scores.data.Game;

/**
 * One row of the scores list: a day's heading, or a game (with or without its extra line).
 */
public class ScoreRow {

    /** The order sets the adapter's view type ids. */
    public enum Type { HEADER, SCORE_1_LINE, SCORE_2_LINE }

    public Type type;
    public Day day;
    public Game game;

    public ScoreRow(Day day) {
        this.type = Type.HEADER;
        this.day = day;
    }

    public ScoreRow(Game game) {
        this.type = TextUtils.isEmpty(game.line1) ? Type.SCORE_1_LINE : Type.SCORE_2_LINE;
        this.game = game;
    }
}
