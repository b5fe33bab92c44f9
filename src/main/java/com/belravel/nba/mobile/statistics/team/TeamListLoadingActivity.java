/*
 * Shows the team list from a loaded feed. loadWithNode parses the feed's Teams child into
 * TeamListData, populateViews sets up the list and its click listener, and populate turns each
 * Team into a TeamRow for TeamListAdapter. populate reads data, so loadWithNode must run first.
 * Row taps go to a listener made by a static, replaceable OnItemClickFactory, whose default opens
 * a team screen chosen by app variant.
 */
package com.belravel.nba.mobile.statistics.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.roster.RedesignedSortRosterActivity;
import com.belravel.nba.mobile.statistics.team.data.TeamListData;
import com.belravel.nba.mobile.statistics.team.list.TeamListAdapter;
import com.belravel.nba.mobile.statistics.team.list.TeamRow;
import com.belravel.nba.mobile.ui.OnItemClickFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

public class TeamListLoadingActivity extends LoadingActivity implements View.OnClickListener
{
    /**
     * Parsed team list; it is null until loadWithNode runs, and populate iterates it.
     */
    TeamListData data;
    private ListView list;
    private TeamListAdapter listAdapter;

    /**
     * Static, so it is shared by every instance of this activity; a factory set through
     * setOnItemClickFactory replaces this default for all later screens.
     */
    private static OnItemClickFactory onItemClickFactory = new OnItemClickFactory() {
        @Override
        public AdapterView.OnItemClickListener createOnClickListener(final Context context) {
            return new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View row, int i, long id) {
                    // The row tag is the row's Team, as TeamListAdapter sets it.
                    String team_id = ((Team) row.getTag()).id;
                    Intent teamsIntent;

                    // NRL opens SquadActivity, Big East opens RedesignedSortRosterActivity with
                    // the id also under that activity's own key, and any other build opens
                    // TeamActivity.
                    if(Config.isNRLApp()){
                        teamsIntent = new Intent(context, SquadActivity.class);
                    }
                    else if(Config.isBigEastApp()){
                        teamsIntent = new Intent(context, RedesignedSortRosterActivity.class);
                        teamsIntent.putExtra(RedesignedSortRosterActivity.EXTRA_TEAM_ID, team_id);
                    }else{
                        teamsIntent = new Intent(context, TeamActivity.class);
                    }
                    // Every target gets the id under TeamActivity.EXTRA_ID, so the Big East intent
                    // carries it under two keys.
                    teamsIntent.putExtra(TeamActivity.EXTRA_ID, team_id);
                    context.startActivity(teamsIntent);
                }
            };
        }
    };

    /**
     * Allows to change AdapterView.OnItemClickListener behaviour.
     */
    public static void setOnItemClickFactory(OnItemClickFactory onItemClickFactory) {
        // The listener is created in populateViews, so a new factory only affects activities whose
        // views are built after this call. Lists already shown keep their old listener.
        TeamListLoadingActivity.onItemClickFactory = onItemClickFactory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();

        setTitle("TEAMS");
    }

    @Override
    protected void loadWithNode(Node feedNode)
    {
        DLog.v("In loadWithNode");
        // Only the Teams child is parsed; other children of the feed are ignored.
        Node n = feedNode.getChildWithName ("Teams");
        data = new TeamListData(n);
    }

    @Override
    protected void populateViews()
    {
        setContentView(R.layout.list_loading_activity);
        list = (ListView) findViewById(R.id.list);
        listAdapter = new TeamListAdapter(this, this.mainHandler, null);

        list.setAdapter(listAdapter);
        // The listener captures this activity as the context that starts the next screen.
        list.setOnItemClickListener(onItemClickFactory.createOnClickListener(this));
    }
    
    @Override
    protected void populate()
    {
        ArrayList<TeamRow> items = new ArrayList<TeamRow>();
        for (Team team : data)
        {
            items.add(new TeamRow(team));
        }

        listAdapter.setItems(items);
        list.invalidateViews();
    }

    @Override
    protected int getLoadingPath()
    {
        return R.string.LOADING_PATH_TEAM_LIST;
    }
}
