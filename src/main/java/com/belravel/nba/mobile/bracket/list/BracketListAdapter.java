/*
 * Renders bracket rows for the list as either a section header or a game line. A game line shows
 * the game's name and time, both teams' names, seeds and scores, and three images. Images already
 * cached are drawn at once. Missing images are hidden and requested from ImageCache, and the
 * listener set through setCacheListener draws them when they arrive.
 */
package com.belravel.nba.mobile.bracket.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.nba.jazz.R;

import java.util.ArrayList;

public class BracketListAdapter extends ArrayListAdapter<BracketRow>
{
	/**
	 * Null until setCacheListener is called; both this and the handler are passed to every image
	 * request.
	 */
	private ImageCache.ImageCacheListener imageListener;
	private Handler handler;
	public BracketListAdapter(Context context, ArrayList<BracketRow> items) 
	{
		super(context, items);
	}

	public void setCacheListener(ImageCache.ImageCacheListener listener, Handler handler)
	{
		this.imageListener = listener;
		this.handler = handler;
	}

	/**
	 * Reuses convertView when one is given; getItemViewType guarantees it is a game layout. The
	 * row is stored as the view's tag so the activity's onItemClick can find the game.
	 */
	private View getGameView(View convertView, BracketRow row)
	{
		if( convertView == null )
			convertView = inflate.inflate(R.layout.bracket_game, null);

		convertView.setTag(row);

		format.formatTextView(convertView, R.id.bracket_game_label, row.game.name + " - " + row.game.time_formatted);
		
		format.formatTextView(convertView, R.id.bracket_game_away_name, row.game.away.name);
		format.formatTextView(convertView, R.id.bracket_game_away_rank, row.game.away.seed);
		format.formatTextView(convertView, R.id.bracket_game_away_score, row.game.away.score);

		format.formatTextView(convertView, R.id.bracket_game_home_name, row.game.home.name);
		format.formatTextView(convertView, R.id.bracket_game_home_rank, row.game.home.seed);
		format.formatTextView(convertView, R.id.bracket_game_home_score, row.game.home.score);

		// The three images follow one pattern: a cached bitmap is shown at once. Otherwise the
		// ImageView is hidden with INVISIBLE, which keeps its space so the row does not shift. A
		// load is then requested with that view as the target, and the listener formats the view
		// when the image arrives.
		if (ImageCache.containsImageForUrl(row.game.home.logo_url))
		{
			format.formatImageView((ImageView)convertView.findViewById(R.id.bracket_game_home_logo), ImageCache.cachedImageForUrl(row.game.home.logo_url));
		}
		else
		{
			convertView.findViewById(R.id.bracket_game_home_logo).setVisibility(View.INVISIBLE);
			ImageCache.retreiveImage(handler,row.game.home.logo_url,imageListener, convertView.findViewById(R.id.bracket_game_home_logo));
		}

		if (ImageCache.containsImageForUrl(row.game.away.logo_url))
		{
			format.formatImageView((ImageView)convertView.findViewById(R.id.bracket_game_away_logo), ImageCache.cachedImageForUrl(row.game.away.logo_url));
		}
		else
		{
			convertView.findViewById(R.id.bracket_game_away_logo).setVisibility(View.INVISIBLE);
			ImageCache.retreiveImage(handler,row.game.away.logo_url,imageListener, convertView.findViewById(R.id.bracket_game_away_logo));
		}
		
		if(ImageCache.containsImageForUrl(row.game.image_url))
		{
			format.formatImageView((ImageView)convertView.findViewById(R.id.bracket_game_watch_image), ImageCache.cachedImageForUrl(row.game.image_url));
		}
		else
		{
			convertView.findViewById(R.id.bracket_game_watch_image).setVisibility(View.INVISIBLE);
			ImageCache.retreiveImage(handler,row.game.image_url,imageListener, convertView.findViewById(R.id.bracket_game_watch_image));
		}
		
		return convertView;
	}

	private View getHeaderView(View convertView, BracketRow row)
	{
		if( convertView == null )
			convertView = inflate.inflate(R.layout.header_in_page, null);
		format.formatTextView(convertView, R.id.header_in_page_text, row.heading);
		return convertView;
	}
	
	@Override
	protected View getView(View convertView, BracketRow row, int section)
	{
		switch(row.type)
		{
		case GAME:
			return getGameView(convertView, row);
		case HEADER:
			return getHeaderView(convertView, row);
		default:
			return null;
		}
	}

	@Override
	public boolean isEnabled(BracketRow row)
	{
		switch( row.type )
		{
		case GAME:
			// Headers are never clickable; a game is clickable unless its box score is disabled,
			// so onItemClick is not reached for those rows.
			return !row.game.disableBoxScore;
		default:
			return false;
		}
	}

	@Override
	public int getViewTypeCount()
	{
		// One view type per BracketRow.Type value, with getItemViewType returning the ordinal, so
		// the list recycles game and header views separately and never hands a header layout to
		// getGameView.
		return BracketRow.Type.values().length;
	}

	@Override
	public int getItemViewType(BracketRow item)
	{
		return item.type.ordinal();
	}
}
