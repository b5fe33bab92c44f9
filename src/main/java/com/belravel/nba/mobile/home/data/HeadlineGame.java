package com.belravel.nba.mobile.home.data;

import java.util.Objects;

/**
 * A game shown on a headline page; two are the same when their game ids are.
 */
public class HeadlineGame {
    private final String gameId;

    public HeadlineGame(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HeadlineGame && Objects.equals(gameId, ((HeadlineGame) o).gameId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(gameId);
    }
}
