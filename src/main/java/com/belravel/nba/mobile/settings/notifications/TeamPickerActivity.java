/*
 * Lists every Team node from the teams_d config as a row with its name and logo, and opens
 * TeamNotificationActivity for the tapped team. Logos come from ThumbnailCache when they are
 * already cached; otherwise they are fetched asynchronously with the row's ImageView passed as
 * callback data. Each row carries its Node as its tag, which onClick forwards under EXTRA_TEAM.
 */
package com.belravel.nba.mobile.settings.notifications;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.LogoFactory;

import java.util.ArrayList;

public class TeamPickerActivity extends YinzMenuActivity implements View.OnClickListener, ImageCache.ImageCacheListener {

	public ArrayList<Node> teams;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The team list is filled before super.onCreate, so it is ready when populateViews builds
		// the rows.
		Node teams_d = ConfigLoader.retrieveConfig("teams_d");
		ArrayList<Node> t = teams_d.getChildrenWithName("Team");

		teams = new ArrayList<Node>();
		for (Node team : t) {
			DLog.v("Notifications", "Adding team: " + team.getAttributeWithName("FullName"));
			teams.add(team);
		}

		super.onCreate(savedInstanceState);

		super.setTitle( "SELECT A TEAM" );
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.league_settings_activity);

		ViewGroup parent = (ViewGroup) findViewById(R.id.table_list_frame);

		for (Node team : teams) {

			View v = inflate.inflate(R.layout.team_row_item_view, null);

			format.formatTextView(v, R.id.team_name, team.getAttributeWithName("FullName"));

			final ImageView icon = (ImageView) v.findViewById(R.id.team_logo);

			String icon_url = LogoFactory.logoUrl(team.getAttributeWithName("TriCode"), LogoFactory.BackgroundType.LIGHT);

			// A cached logo is shown at once; otherwise the icon is blanked and onImageRetreived
			// fills it when the fetch completes.
			if (ThumbnailCache.containsImageForUrl( icon_url )) {
				String url = icon_url;
				icon.setImageBitmap( ThumbnailCache.cachedImageForUrl(url) );
			} else {
				icon.setImageBitmap(null);
				// The icon goes along as callback data so the result lands in the row that asked
				// for it.
				ThumbnailCache.retreiveImage(this.mainHandler, icon_url, this, icon);
			}

			v.setOnClickListener(this);
			v.setTag(team);
			parent.addView(v);
		}
	}

	@Override
	public void onImageRetreived(String url, Bitmap bitmap, Object data) {
		// data is the ImageView handed to retreiveImage; any other data is ignored.
		if (data instanceof ImageView) {
			ImageView icon = (ImageView) data;
			if (icon != null) {
				icon.setImageBitmap(bitmap);
				icon.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only team rows carry a Node tag, so other clicks fall through to the base class handler.
		if( v.getTag() instanceof Node ) {
			Node team = (Node) v.getTag();	
			Intent i = new Intent(this, TeamNotificationActivity.class);
			i.putExtra(TeamNotificationActivity.EXTRA_TEAM, team );
			startActivity(i);
		}
		else
			super.onClick(v);
	}
	
	@Override
	public int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_push_settings_team_select;
	}
}
