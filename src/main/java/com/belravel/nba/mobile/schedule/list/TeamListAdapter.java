/*
 * Binds each team row to a list item showing the team's full name and a light-background logo
 * built from its tricode. Cached logos are shown at once; otherwise the logo view is hidden and
 * ThumbnailCache fetches the image, reporting through the handler and listener supplied at
 * construction.
 */
package com.belravel.nba.mobile.schedule.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.LogoFactory;

/**
 * Team List Adapter used for displaying a list of teams.
 */
public class TeamListAdapter extends ArrayListAdapter<TeamRow>
{
	private Handler handler;
	private ImageCache.ImageCacheListener listener;

	public TeamListAdapter(Context context, Handler handler, ImageCache.ImageCacheListener listener)
	{
		super(context);
		this.handler = handler;
		this.listener = listener;
	}

	protected View getView(View convertView, TeamRow row, int position) {

		if (convertView == null)
		{
			convertView = inflate.inflate(R.layout.team_list_item, null);
		}

		// The view is tagged with the team id so a click handler can identify the team.
		convertView.setTag(row.team.id);

		format.formatTextView(convertView, R.id.schedule_team_row_name, row.team.full_name);

		String url = LogoFactory.logoUrl(row.team.tricode, LogoFactory.BackgroundType.LIGHT);

		ImageView imageView = (ImageView)convertView.findViewById(R.id.schedule_team_row_logo);
		if(ThumbnailCache.containsImageForUrl(url))
		{
			format.formatImageView(convertView, R.id.schedule_team_row_logo, ThumbnailCache.cachedImageForUrl(url));
		}
		else
		{	
			// On a cache miss the logo is hidden and fetched asynchronously, with the team passed
			// along so the listener can match the image to its row.
			format.setViewVisibility(convertView, R.id.schedule_team_row_logo, View.INVISIBLE);
			ThumbnailCache.retreiveImage(handler, url, listener, row.team);
		}

		return convertView;
	}


	
}
