/*
 * Pairs a play with the row type that picks its layout: the boolean constructor yields Home or
 * Away, the play-only one yields Neutral, and the type-only one leaves play null, as NoPlay rows
 * need.
 */
package com.belravel.nba.mobile.gamestats.plays.list;

import com.belravel.nba.mobile.gamestats.plays.data.Play;

public class PlayRow {

    public PlayRowType type;
    public Play play;

    public enum PlayRowType {
        Home,
        Away,
        Neutral,
        NoPlay
    }

    public PlayRow(Play play, boolean is_home) {
        this.play = play;
        this.type = is_home ? PlayRowType.Home : PlayRowType.Away;
    }

    public PlayRow(Play play) {
        this.play = play;
        this.type = PlayRowType.Neutral;
    }

    public PlayRow(PlayRowType type) {
       this.type = type;
    }
}
