/*
 * Shows bracket games grouped into sections, one section at a time, chosen by a row of tab buttons
 * above a list. The loading base class hands parsed XML to loadWithNode, which builds the
 * BracketData. populate reads that data and the views and map created in populateViews, so both
 * must have run before it. populate builds one header-plus-games row list per section and keeps
 * them in a map. Tab clicks then only swap which prebuilt list the adapter shows. Tapping a game
 * opens a stats screen for that game's id.
 */
package com.belravel.nba.mobile.bracket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.bracket.data.BracketData;
import com.belravel.nba.mobile.bracket.data.BracketGame;
import com.belravel.nba.mobile.bracket.data.BracketSection;
import com.belravel.nba.mobile.bracket.list.BracketListAdapter;
import com.belravel.nba.mobile.bracket.list.BracketRow;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;

public class BracketActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{
	private ListView list;
	private BracketListAdapter listAdapter;

	private LinearLayout listSelectorButtonFrame;
	/**
	 * Holds the section tab buttons in inflation order; onClick checks membership in this list to
	 * tell tab clicks from other clicks, and setButtonSelection walks it to mark the selected tab.
	 */
	private ArrayList<View> listFilterButtons;

	/**
	 * Survives repeated populate calls, so a reload keeps the chosen section; it is set to the
	 * first section only while still null.
	 */
	private BracketSection selectedSection = null;
	/**
	 * Kept current by the scroll listener below; tab taps are ignored while it is true.
	 */
	private boolean listIsScrolling;

	BracketData data;
	/**
	 * One prebuilt row list per section, a header row followed by one row per game; selectSection
	 * hands the adapter one of these lists instead of rebuilding rows.
	 */
	private HashMap<BracketSection, ArrayList<BracketRow>> rows;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadWithNode(Node node) 
	{
		data = new BracketData(node);
	}

	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
		setTitle("BRACKET");
	}

	@Override
	protected void populateViews() 
	{

		setContentView(R.layout.bracket_activity);

		((ImageView)findViewById(R.id.bracket_activity_sponsor_logo)).setVisibility(View.GONE);

		listSelectorButtonFrame = (LinearLayout)findViewById(R.id.bracket_selector_button_frame);
		listFilterButtons = new ArrayList<View>();

		listAdapter = new BracketListAdapter(this, new ArrayList<BracketRow>());
		// Image loads started by the adapter report back to onImageRetreived in this activity,
		// through mainHandler.
		listAdapter.setCacheListener(this, mainHandler);

		list = (ListView)findViewById(R.id.bracket_list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		list.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch (scrollState)
				{
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					listIsScrolling = false;
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					listIsScrolling = true;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){}

		});

		// Created empty here and filled by populate.
		rows = new HashMap<BracketSection, ArrayList<BracketRow>>();
	}

	@Override
	protected void populate()
	{
		// Only inflate the section filter buttons once
		if( listSelectorButtonFrame.getChildCount() == 0 )
		{
			inflateTabs(data);
		}

		findViewById(R.id.bracket_selector_bar_group).setVisibility(View.VISIBLE);
		findViewById(R.id.bracket_spacer).setVisibility(View.VISIBLE);

		// Example: a section with 4 games yields 5 rows with the header first, which is why the
		// list's capacity is size()+1.
		for( BracketSection section : data )
		{
			if( selectedSection == null )
			{
				selectedSection = section;
			}

			BracketRow header = new BracketRow(section);
			ArrayList<BracketRow> items = new ArrayList<BracketRow>(section.size()+1);
			items.add(header);
			for( BracketGame game : section )
			{
				items.add(new BracketRow(game));
			}

			rows.put(section,items);
		}

		selectSection(selectedSection);
	}

	private void selectSection(BracketSection section)
	{
		if( data == null )
		{
			return;
		}

		selectedSection = section;
		setButtonSelection();
		listAdapter.setItems(rows.get(section));
		list.invalidateViews();
	}

	private void setButtonSelection()
	{
		for( View button : listFilterButtons )
		{
			// Compares by reference against the BracketSection stored as each button's tag in
			// inflateTabs.
			button.setSelected(selectedSection == button.getTag());
		}
	}

	private void inflateTabs(BracketData data) 
	{
		listFilterButtons.clear();
		listSelectorButtonFrame.removeAllViews();

		for (int i = 0; i < data.size(); i++)
		{
			BracketSection section = data.get(i);
			View view = inflate.inflate(R.layout.bracket_round_button, null);
			// Width 0 with weight 1 splits the frame's width equally, so four sections give each
			// button a quarter of the width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			view.setLayoutParams(params);
			view.setTag(section);
			format.formatTextView(view, R.id.bracket_round_button_text,section.name);
			view.setOnClickListener(this);
			listSelectorButtonFrame.addView(view);
			listFilterButtons.add(view);
		}
	}

	@Override
	public void onImageRetreived(String url, Bitmap bmp, Object target) 
	{
		// The target is the view the adapter passed to ImageCache.retreiveImage, so only ImageView
		// targets are formatted.
		if( target instanceof ImageView )
		{
			format.formatImageView((ImageView)target, bmp, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location,	long arg3)
	{
		// Only game rows carry a BracketRow tag, set in the adapter's getGameView; header views
		// have none and are skipped.
		Object tag = view.getTag();
		if( tag instanceof BracketRow )
		{
			BracketRow row = (BracketRow)tag;

			Intent intent;
			// Config.isNBAFeature picks the destination: either the tabbed stats screen opened on
			// tab 0, or the box score screen; both receive the game id.
			if( Config.isNBAFeature() )
			{
				intent = new Intent(this, GameStatsTabActivity.class);
				intent.putExtra("Game stats tab activity extra selected type", 0);
				intent.putExtra("Game stats tab activity extra game id", row.game.id);
			}
			else
			{
				intent = new Intent(this, BoxScoreActivity.class);
				intent.putExtra("Gametracker activity extra game id", row.game.id);
			}
			startActivity(intent);

		}
	}

	@Override
	public void onClick(View v) 
	{
		// Taps during a touch scroll or fling are ignored, as are clicks from views that are not
		// section tabs.
		if( listFilterButtons.contains(v) && !listIsScrolling )
		{
			selectSection((BracketSection)v.getTag());
		}
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_bracket;
	}

	@Override
	protected int getLoadingPath() 
	{
    	return R.string.LOADING_PATH_BRACKET;
	}
}
