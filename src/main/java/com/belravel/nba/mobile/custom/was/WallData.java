package com.belravel.nba.mobile.custom.was;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.player.data.PlayerRecentGameStats;

import java.util.ArrayList;

/**
 * The assist wall feed: the current game's state, minutes, assists and opponent, the assist
 * totals, and the season's games for the preview list.
 */
public class WallData {

    public enum GameState {
        PREVIEW, CURRENT, FINAL;

        /** A missing or unknown state reads as PREVIEW, which shows the season list. */
        static GameState fromString(String value) {
            for (GameState state : values()) {
                if (state.name().equalsIgnoreCase(value)) {
                    return state;
                }
            }
            return PREVIEW;
        }
    }

    /** The season's games, newest first as the feed lists them. */
    public static class SeasonGames {
        public final ArrayList<PlayerRecentGameStats> games = new ArrayList<>();
    }

    public GameState state;
    public String away, home, total;
    public String game_minutes, game_assists, game_opponent, game_info;
    public int game_assists_int;
    public SeasonGames gameStats = new SeasonGames();

    public WallData(Node node) {
        state = GameState.fromString(node.getAttributeWithName("State"));
        away = node.getTextForChild("AwayTotal");
        home = node.getTextForChild("HomeTotal");
        total = node.getTextForChild("Total");

        Node game = node.getChildWithName("Game");
        if (game != null) {
            game_minutes = game.getTextForChild("Minutes");
            game_assists = game.getTextForChild("Assists");
            game_opponent = game.getTextForChild("Opponent");
            game_info = game.getTextForChild("Info");
        }
        try {
            game_assists_int = Integer.parseInt(game_assists);
        } catch (NumberFormatException | NullPointerException e) {
            game_assists_int = 0;
        }

        Node season = node.getChildWithName("Season");
        if (season != null) {
            for (Node seasonGame : season.getChildrenWithName("Game")) {
                gameStats.games.add(new PlayerRecentGameStats(seasonGame));
            }
        }
    }
}
