package com.belravel.nba.mobile.schedule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.schedule.GamestatsScheduleActivity;
import com.belravel.nba.mobile.schedule.data.Team;
import com.belravel.nba.mobile.schedule.list.TeamListAdapter;
import com.belravel.nba.mobile.schedule.list.TeamRow;

import java.util.ArrayList;

/**
 * The league's teams (from the "teams" config); a tap opens that team's schedule.
 */
public class TeamListActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{
	private TeamListAdapter listAdapter;
	private ListView list;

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
		list = findViewById(R.id.list);
		listAdapter = new TeamListAdapter(this, mainHandler, this);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);

		ArrayList<TeamRow> rows = new ArrayList<>();
		for (Node n : ConfigLoader.retrieveConfig("teams").getChildrenWithName("Team"))
			rows.add(new TeamRow(new Team(n)));
		listAdapter.setItems(rows);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		TeamRow row = (TeamRow) listAdapter.getItem(position);
		Intent intent = new Intent(this, GamestatsScheduleActivity.class);
		intent.putExtra(GamestatsScheduleActivity.EXTRA_TEAMID, row.team.id);
		intent.putExtra(GamestatsScheduleActivity.EXTRA_TITLE, row.team.full_name);
		startActivity(intent);
	}

	@Override
	public void onImageRetreived(String url, Bitmap bmp, Object refObj)
	{
		list.invalidateViews();
	}
}
