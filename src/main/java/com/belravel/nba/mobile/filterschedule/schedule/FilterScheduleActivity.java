package com.belravel.nba.mobile.filterschedule.schedule;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.calendar.events.CalendarTeam;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * The team's schedule of games and events in one list, filtered to all items, games only or
 * events only. The document is <Schedule><Team Name=".." TriCode=".."/><Item ItemType="GAME|EVENT" ..>..</Schedule>.
 */
public class FilterScheduleActivity extends LoadingActivity implements View.OnClickListener
{
	private final ArrayList<GameEventCombinedData> items = new ArrayList<>();
	private CalendarTeam team;
	private GameEventCombinedData.ItemType filter;

	private RecyclerView list;
	private View buttonAll, buttonGames, buttonEvents;

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_FILTER_SCHEDULE;
	}

	@Override
	protected boolean loadRequired()
	{
		return team == null;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		team = new CalendarTeam(node.getChildWithName("Team"));
		items.clear();
		for (Node n : node.getChildrenWithName("Item")) {
			try {
				items.add(new GameEventCombinedData(n));
			} catch (ParseException e) {
				DLog.e("Skipping schedule item with a bad date", e);
			}
		}
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.filter_schedule_activity);
		list = findViewById(R.id.filter_schedule_list);
		list.setLayoutManager(new LinearLayoutManager(this));
		buttonAll = findViewById(R.id.filter_schedule_all);
		buttonGames = findViewById(R.id.filter_schedule_games);
		buttonEvents = findViewById(R.id.filter_schedule_events);
		buttonAll.setOnClickListener(this);
		buttonGames.setOnClickListener(this);
		buttonEvents.setOnClickListener(this);
	}

	@Override
	protected void populate()
	{
		ArrayList<GameEventCombinedData> shown = new ArrayList<>();
		for (GameEventCombinedData item : items)
			if (filter == null || item.itemType == filter)
				shown.add(item);
		list.setAdapter(new FilterScheduleAdapter(shown, team, this));
		buttonAll.setSelected(filter == null);
		buttonGames.setSelected(filter == GameEventCombinedData.ItemType.GAME);
		buttonEvents.setSelected(filter == GameEventCombinedData.ItemType.EVENT);
	}

	@Override
	public void onClick(View v)
	{
		if (v == buttonAll || v == buttonGames || v == buttonEvents) {
			filter = v == buttonGames ? GameEventCombinedData.ItemType.GAME
					: v == buttonEvents ? GameEventCombinedData.ItemType.EVENT : null;
			populate();
		} else {
			super.onClick(v);
		}
	}
}
