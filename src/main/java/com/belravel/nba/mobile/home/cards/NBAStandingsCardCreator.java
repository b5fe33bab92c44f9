/*
 * Builds a home-screen standings card from conference standings data. getStandingsCard inflates
 * the card and sets its analytics fields. It then uses getColumns to turn the header row and the
 * team rows into column lists, and inflates each column cell by cell. The team column, with logos
 * and ranks, goes into a fixed frame followed by a divider, and the other columns go into the
 * scroll frame. Taps on the card or on the scroll frame record a click event and open a standings
 * screen.
 */
package com.belravel.nba.mobile.home.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingLinearLayout;
import com.belravel.nba.mobile.standings.AflStandingsActivity;
import com.belravel.nba.mobile.standings.StandingsTabActivity;
import com.belravel.nba.mobile.standings.data.Standing;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.Iterator;

public class NBAStandingsCardCreator {

    /**
     * With no teamData or no conference teams, the inflated card is returned with no columns and
     * no click listeners.
     */
    public static ViewGroup getStandingsCard(ViewGroup root, TeamData teamData, Context mContext, String major, String typeMinor, Card card){
        DLog.v("in getStandingsCard");

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        AnalyticsReportingLinearLayout rl = (AnalyticsReportingLinearLayout) mInflater.inflate(R.layout.card_view_standings_page, root, false);

        rl.major = major;
        rl.minor = null;
        rl.typeMinor = typeMinor;



        // Row index of the client team's cells within each column, where row 0 is the header.
        // Counting stops at the first team flagged is_client_team. If no team is flagged, the
        // count ends at the team count plus one, one past the last row, so no row is bolded.
        int client_team_row_count = 0;
        if(null == teamData || null == teamData.conference || null == teamData.conference.conf_teams || teamData.conference.conf_teams.size() == 0) {
            return rl;
        }

        for(Standing team : teamData.conference.conf_teams){
            if(team.is_client_team)break;
            client_team_row_count++;
        }

        // Example: with the client team third in conf_teams, the loop stops at 2 and this makes 3,
        // the row holding conf_teams.get(2) below the header.
        client_team_row_count += 1;	// account for header

        // Each inner list is one column: its header label first, then one value per team in
        // conf_teams order.
        ArrayList<ArrayList<String>> columnRows = getColumns(teamData);
        LinearLayout standingsFrame = rl.findViewById(R.id.standings_frame);
        LinearLayout standingsScrollFrame = rl.findViewById(R.id.standings_scroll_frame);

        for(ArrayList<String> col : columnRows){

            LinearLayout column = (LinearLayout)mInflater.inflate(R.layout.card_view_standings_column, null);
            int index = 0;
            for(String value : col){

                LinearLayout cellLL = (LinearLayout)mInflater.inflate(R.layout.card_view_standings_cell, null);
                TextView cell = cellLL.findViewById(R.id.standings_cell_text);
                ImageView cellImage = cellLL.findViewById(R.id.standings_cell_image);
                TextView cellRank = cellLL.findViewById(R.id.standings_cell_text_rank);
                // Adding 0.5 before the int cast rounds the dp-to-pixel conversions below: 10dp at
                // density 2.0 gives 20 pixels, and 6dp at 1.5 gives 9.
                float scale = mContext.getResources().getDisplayMetrics().density;
                int padding = 0;
                // The first column is the team column. Its data cells show the team's logo and
                // display rank, while its header cell gets a 10dp left inset instead.
                if(columnRows.indexOf(col) == 0) {
                    if(col.indexOf(value) != 0){
                        String logoUrl;

                        if(Config.isAFLApp()){
                            // Cell position minus one is the team's index in conf_teams, because
                            // position 0 is the header. AFL builds use the flag logo background
                            // and other builds use the light one.
                            logoUrl = LogoFactory.logoUrl(teamData.conference.conf_teams.get(col.indexOf(value) - 1).triCode, LogoFactory.BackgroundType.FLAG);
                        }else {
                            logoUrl = LogoFactory.logoUrl(teamData.conference.conf_teams.get(col.indexOf(value) - 1).triCode, LogoFactory.BackgroundType.LIGHT);
                        }
                        // Logo and rank views are only made visible here when a non-empty URL or
                        // rank exists.
                        if(!TextUtils.isEmpty(logoUrl)) {
                            Picasso.get().load(logoUrl).into(cellImage);
                            cellImage.setVisibility(android.view.View.VISIBLE);
                        }
                        if(!TextUtils.isEmpty(teamData.conference.conf_teams.get(col.indexOf(value) - 1).displayRank)){
                            cellRank.setVisibility(android.view.View.VISIBLE);
                            cellRank.setText(teamData.conference.conf_teams.get(col.indexOf(value) - 1).displayRank);
                        }
                }else {
                        padding = (int) (10 * scale + 0.5f);
                    }
                }else {
                    if(columnRows.indexOf(col) == 1) {
                        padding = (int) (10 * scale + 0.5f);
                    }
                    cellLL.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                cell.setText(value);

                int dpAsPixels = (int) (6*scale + 0.5f);
                // Header cells get 6dp vertical padding, the team primary background and bold
                // text. Team rows get 8dp and are bold only on the client team's row.
                if(col.indexOf(value) == 0){
                    cellLL.setPadding(padding, dpAsPixels, 0, dpAsPixels);
                    cellLL.setBackgroundColor(mContext.getResources().getColor(R.color.team_primary));
                    cell.setTextColor(mContext.getResources().getColor(R.color.primary_text));
                    cell.setTypeface(null, Typeface.BOLD);
                    cellRank.setTypeface(null, Typeface.BOLD);
                }else{
                    int dpAsPixelsTwo = (int) (8*scale + 0.5f);
                    cellLL.setPadding(padding, dpAsPixelsTwo, 0, dpAsPixelsTwo);
                    if(index == client_team_row_count){
                        cell.setTypeface(null, Typeface.BOLD);
                        cellRank.setTypeface(null, Typeface.BOLD);
                    }

                }

                column.addView(cellLL);
                index++;
            }

            if(columnRows.indexOf(col) == 0) {
                standingsFrame.addView(column);
                standingsFrame.addView(mInflater.inflate(R.layout.card_view_divider, standingsFrame, false));
            }else{
                standingsScrollFrame.addView(column);
            }

        }

        // Records a STANDINGS click event with the major value, then opens the AFL or the tabbed
        // standings screen depending on Config.isAFLApp(). The card itself gets the same listener
        // below.
        standingsScrollFrame.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                AnalyticsManager.registerCardViewClickEvent(major,null,"STANDINGS", Config.APP_ID);

                if(Config.isAFLApp()) {
                    Intent intent = new Intent(mContext, AflStandingsActivity.class);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, StandingsTabActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        rl.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                AnalyticsManager.registerCardViewClickEvent(major,null,"STANDINGS", Config.APP_ID);

                if(Config.isAFLApp()) {
                    Intent intent = new Intent(mContext, AflStandingsActivity.class);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, StandingsTabActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        return rl;
    }

    /**
     * Transposes the header row and the team rows into columns. The header's count sets how many
     * columns are built, and every team row must hold at least that many entries. Example: a
     * header of three stats and two teams gives three lists of three strings, each with a header
     * label followed by both teams' values.
     */
    private static ArrayList<ArrayList<String>> getColumns(TeamData td){
        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>(td.conference.get(0).count);
        int numElemsPerTeam = td.conference.get(0).count;

        for(int index = 0; index < numElemsPerTeam; index++){
            ArrayList<String> columns = new ArrayList<String>(td.conference.conf_teams.size()+1);
            columns.add(td.conference.get(0).get(index).value);
            for(int teamIndex = 0; teamIndex < td.conference.conf_teams.size(); teamIndex++){
                columns.add((td.conference.conf_teams.get(teamIndex).get(0).get(index).value));
            }
            rows.add(columns);
        }
        return rows;
    }
}
