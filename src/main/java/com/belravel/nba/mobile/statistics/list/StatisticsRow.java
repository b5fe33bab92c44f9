/*
 * Wraps one list item as a tagged value. Each constructor stores one of a section, a player or a
 * team and sets the matching Type, leaving the other two references and the listener null.
 */
package com.belravel.nba.mobile.statistics.list;

import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;
import com.belravel.nba.mobile.statistics.data.StatisticsTeam;

public class StatisticsRow
{
    public Type type;
    public StatisticsSection section;
    public StatisticsPlayer player;
    public StatisticsTeam team;
    public RosterTeamRowListener listener;


    public StatisticsRow(StatisticsPlayer player)
    {
        this.player = player;
        this.type = StatisticsRow.Type.Player;
    }

    public StatisticsRow(StatisticsSection section)
    {
        this.section = section;
        this.type = StatisticsRow.Type.PlayerHeader;
    }

    public StatisticsRow(StatisticsTeam team)
    {
        this.team = team;
        this.type = StatisticsRow.Type.Team;
    }

    /**
     * Declaration order fixes the ordinals the adapter uses as view types: Team 0, PlayerHeader 1,
     * Player 2.
     */
    public enum Type {Team, PlayerHeader, Player};

    public interface RosterTeamRowListener
    {
        void onDepthChartButtonClicked();
        void onInjuryReportButtonClicked();
    }

}
