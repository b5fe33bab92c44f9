/*
 * Shows a tappable list of teams built from a config node chosen by app variant. populateViews
 * reads the node, wraps each Team in a TeamRow and hands the rows to TeamListAdapter. Tapping a
 * row opens SquadActivity in NRL builds and TeamActivity otherwise, passing the team id. As an
 * image listener, the activity places downloaded logos into rows that are still on screen.
 */
package com.belravel.nba.mobile.statistics.team;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.statistics.team.data.TeamListData;
import com.belravel.nba.mobile.statistics.team.list.TeamListAdapter;
import com.belravel.nba.mobile.statistics.team.list.TeamRow;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

public class TeamListActivity extends YinzMenuActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{
    private ListView list;
    private TeamListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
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
    protected void populateViews()
    {
        setContentView(R.layout.list_loading_activity);

        list = (ListView) findViewById(R.id.list);

        listAdapter = new TeamListAdapter(this, this.mainHandler, this);

        list.setAdapter(listAdapter);

        list.setOnItemClickListener(this);

        Node teamListNode;

        // The D-League check comes first, so if both flags were set, the teams_d node would be
        // used instead of the NRL one.
        if (Config.isNBADLeagueApp())
        {
            teamListNode = ConfigLoader.retrieveConfig("teams_d");
        }
        else if (Config.isNRLApp())
        {
            teamListNode = ConfigLoader.retrieveConfig("team_list_teams_a9");
        }
        else
        {
            teamListNode = ConfigLoader.retrieveConfig("teams");
        }

        // Each Team becomes one row, in the order TeamListData iterates them.
        TeamListData data = new TeamListData(teamListNode);
        ArrayList<TeamRow> items = new ArrayList<TeamRow>();
        for (Team team : data)
        {
            items.add(new TeamRow(team));
        }

        listAdapter.setItems(items);
        list.invalidateViews();
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id)
    {
        // The row's tag must be its Team; any other tag makes this cast fail.
        Team team_clicked = (Team) view.getTag();
        String tag = team_clicked.id;

        Intent intent;
        // Both targets receive the id under the same TeamActivity.EXTRA_ID key.
        if (Config.isNRLApp())
        {
            intent = new Intent(this, SquadActivity.class);
            intent.putExtra(TeamActivity.EXTRA_ID, tag);
        }
        else
        {
            intent = new Intent(this, TeamActivity.class);
            intent.putExtra(TeamActivity.EXTRA_ID, tag);
        }

        startActivity(intent);
    }

    @Override
    public void onImageRetreived(String url, Bitmap bitmap, Object context)
    {
        // The callback's context object is cast to the Team whose logo was requested.
        Team team = (Team) context;

        // Looks for a view whose tag equals the team id. If none is found, the bitmap is not shown
        // anywhere.
        View row = list.findViewWithTag(team.id);
        if (row != null)
        {
            format.formatImageView(row, R.id.schedule_team_row_logo, bitmap).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getAnalyticsMajorResource()
    {
        return R.string.analytics_res_major_teams;
    }
}
