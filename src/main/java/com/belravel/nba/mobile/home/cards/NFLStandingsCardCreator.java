/*
 * Builds a team-standings card by filling a StandingsStatsTable with the division header and its
 * teams, and returns the inflated card empty when no team data is given.
 */
package com.belravel.nba.mobile.home.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.statistics.team.StandingsStatsTable;
import com.belravel.nba.mobile.statistics.team.data.TeamData;

public class NFLStandingsCardCreator {

    /**
     * Convenience overload that passes a null style.
     */
    public static ViewGroup getStandingsCard(ViewGroup root, TeamData teamData, final Context context, final String major, String typeMinor){
        return getStandingsCard(root, teamData, context, major, typeMinor, null);
    }

    public static ViewGroup getStandingsCard(ViewGroup root, TeamData teamData, final Context context, final String major, String typeMinor, Style style){
        DLog.v("in getStandingsCard");

        LayoutInflater mInflater = LayoutInflater.from(context);
        RelativeLayout rl = (RelativeLayout) mInflater.inflate(R.layout.team_standings, root, false);

        // Without data the table is never created, so the card holds only its inflated layout.
        if (null == teamData) {
            return rl;
        }
        //initialize standings table
        StandingsStatsTable standings_table = new StandingsStatsTable(context, rl, false);
        standings_table.populateData(teamData.division.get(0), teamData.division.teams, true);
        
        return rl;
    }
}
