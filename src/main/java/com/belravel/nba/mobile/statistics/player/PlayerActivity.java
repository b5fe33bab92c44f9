package com.belravel.nba.mobile.statistics.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.player.fragment.StatsGroupView;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;
import com.belravel.nba.mobile.statistics.player.data.PlayerData;
import com.belravel.nba.mobile.util.config.Config;
import com.squareup.picasso.Picasso;

/**
 * A player's page: his photo, name, number and position, and his stats, one table per section.
 * Opened through getIntent, which picks the tablet page on tablets.
 */
public class PlayerActivity extends LoadingActivity
{
	public static final String EXTRA_PLAYER_ID = "player activity extra player id";

	protected PlayerData data;
	protected String playerId;
	protected View rootView;

	public static Intent getIntent(Context context, String playerId)
	{
		Intent intent = new Intent(context, Config.isTABLET ? TabletPlayerActivity.class : PlayerActivity.class);
		intent.putExtra(EXTRA_PLAYER_ID, playerId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		playerId = getIntent().getStringExtra(EXTRA_PLAYER_ID);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getLoadingId()
	{
		return playerId == null ? "" : playerId;
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_PLAYER;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.player;
	}

	@Override
	protected boolean loadRequired()
	{
		return data == null;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		data = new PlayerData(node);
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.player_activity);
		rootView = findViewById(R.id.root);
	}

	@Override
	protected void populate()
	{
		setTitle(data.card.name);
		((TextView) findViewById(R.id.player_activity_name)).setText(data.card.name);
		((TextView) findViewById(R.id.player_activity_number_position)).setText(
				TextUtils.isEmpty(data.card.number) ? data.card.position : "#" + data.card.number + "  " + data.card.position);
		String imageUrl = getIntent().getStringExtra(TabletPlayerActivity.IMAGE_URL);
		if (TextUtils.isEmpty(imageUrl))
			imageUrl = data.card.image_url;
		if (!TextUtils.isEmpty(imageUrl))
			Picasso.get().load(imageUrl).error(R.drawable.player_missing).into((ImageView) findViewById(R.id.player_activity_image));

		LinearLayout statsFrame = findViewById(R.id.stats_frame);
		statsFrame.removeAllViews();
		for (StatisticsSection section : data.sections) {
			if (!TextUtils.isEmpty(section.heading)) {
				View header = inflate.inflate(R.layout.header_in_page_left_aligned, statsFrame, false);
				((TextView) header.findViewById(R.id.header_in_page_text)).setText(section.heading);
				statsFrame.addView(header);
			}
			StatsGroupView groupView = new StatsGroupView(this);
			groupView.setData(StatsGroupStatRow.StatType.NUMBER_POS, section, section.players);
			statsFrame.addView(groupView);
		}
		rootView.setVisibility(View.VISIBLE);
	}
}
