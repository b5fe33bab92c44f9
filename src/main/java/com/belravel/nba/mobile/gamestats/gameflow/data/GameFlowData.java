package com.belravel.nba.mobile.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A game's flow chart: its points in game order (this list), the points by id, the periods and
 * grid lines, and the teams and scores.
 */
public class GameFlowData extends ArrayList<Point> {
    private static final long serialVersionUID = 1L;

    public String id;
    public BoxScoreData.BoxState box_state;
    public boolean client_is_home;
    public String home_team, away_team;
    public String homeTriCode, awayTriCode;
    public String home_score, away_score;
    public String unavailable;
    public HashMap<Integer, Point> point_map = new HashMap<>();
    public ArrayList<Section> sections = new ArrayList<>();
    public ArrayList<ScaleLine> scaleLines = new ArrayList<>();

    public GameFlowData(Node root) {
        id = root.getTextForChild("GameId");
        box_state = BoxScoreData.BoxState.fromString(root.getTextForChild("BoxState"));
        client_is_home = root.getBooleanChildWithName("ClientIsHome");
        home_team = root.getTextForChild("HomeTeam");
        away_team = root.getTextForChild("AwayTeam");
        homeTriCode = root.getTextForChild("HomeTriCode");
        awayTriCode = root.getTextForChild("AwayTriCode");
        home_score = root.getTextForChild("HomeScore");
        away_score = root.getTextForChild("AwayScore");
        unavailable = root.getTextForChild("Unavailable");
        for (Node n : root.getChildWithName("Points").getChildrenWithName("Point")) {
            Point p = new Point(n);
            add(p);
            point_map.put(p.id, p);
        }
        for (Node n : root.getChildWithName("Sections").getChildrenWithName("Section")) {
            sections.add(new Section(n));
        }
        for (Node n : root.getChildWithName("ScaleLines").getChildrenWithName("ScaleLine")) {
            scaleLines.add(new ScaleLine(n));
        }
    }

    /** @return the last point of the game so far, or null when there are none */
    public Point getLatestPoint() {
        return isEmpty() ? null : get(size() - 1);
    }

    public boolean isLatestPoint(Point point) {
        return point != null && point == getLatestPoint();
    }

    /**
     * @param x a 0..1 fraction of the game
     * @return the point nearest to x, or null when there are none
     */
    public Point getClosestPoint(float x) {
        Point closest = null;
        for (Point p : this) {
            if (closest == null || Math.abs(p.x - x) < Math.abs(closest.x - x)) {
                closest = p;
            }
        }
        return closest;
    }
}
