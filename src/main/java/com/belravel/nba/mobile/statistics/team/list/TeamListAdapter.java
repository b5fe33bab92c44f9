/*
 * Turns TeamRow items into list cells that show each team's full name and logo. getView reuses or
 * inflates the cell, tags it with the row's team, and builds a logo URL from the tri-code on a
 * light background. In the big-east configuration it takes the URL from the team instead. A logo
 * already in ThumbnailCache is drawn right away. Otherwise the logo view is hidden and a fetch is
 * started, which reports to the caller's listener or to an internal one that fills and shows the
 * ImageView.
 */
package com.belravel.nba.mobile.statistics.team.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

public class TeamListAdapter extends ArrayListAdapter<TeamRow>
{
	
	private Handler handler;
	private ImageCache.ImageCacheListener listener;

	public TeamListAdapter(Context context, Handler mCallbackHandler, ImageCache.ImageCacheListener listener) 
	{
		super(context);
		this.handler = mCallbackHandler;
		this.listener = listener;
	}
	
	@Override
	protected View getView(View cellView, TeamRow rowData, int index)
	{
		View view = cellView;
		if (view == null)
			view = inflate.inflate(R.layout.team_list_item, null);

		// The tag is the Team, not the TeamRow, so code holding the cell can get the team back
		// from the view.
		view.setTag(rowData.team);

		TeamRow row = rowData;
		format.formatTextView(view, R.id.schedule_team_row_name, row.team.fullName);
		
		String logoUrl = LogoFactory.logoUrl(row.team.triCode, LogoFactory.BackgroundType.LIGHT);

		if (Config.isBigEastApp()) {
			logoUrl = rowData.team.logoUrl;
		}

		ImageView logoImageView = (ImageView) view.findViewById(R.id.schedule_team_row_logo);
		
		if(ThumbnailCache.containsImageForUrl(logoUrl))
		{
			Bitmap logo = ThumbnailCache.cachedImageForUrl(logoUrl);
			format.formatImageView(view, R.id.schedule_team_row_logo, logo);
		}
		else
		{
			// INVISIBLE rather than GONE, so the cell keeps its layout space until the image
			// arrives.
			format.setViewVisibility(view, R.id.schedule_team_row_logo, View.INVISIBLE);
			if (listener != null){
				// An external listener gets the Team as its tag, so that listener, not this
				// adapter, must place the bitmap.
				ThumbnailCache.retreiveImage(handler, logoUrl, listener, rowData.team);
			} else {
				ThumbnailCache.retreiveImage(handler, logoUrl, new ImageCache.ImageCacheListener()
				{

					@Override
					public void onImageRetreived(String arg0, Bitmap bmp, Object tag)
					{
						// The tag is the logoImageView passed below, so the bitmap goes into the
						// view that was captured when the fetch started.
						if(tag instanceof ImageView){
							ImageView iView = (ImageView)tag;
							format.formatImageView(iView, bmp);
							iView.setVisibility(View.VISIBLE);
						}
					}
				}, logoImageView);
				
			}
			
		}

		return view;
	}
	
}
