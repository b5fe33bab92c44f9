package com.belravel.nba.mobile.gamestats.gameflow;

import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;

/**
 * Told which point of the game flow chart is selected (null for none).
 */
public interface GameFlowListener {
    void populate(GameFlowData data, Point point);
}
