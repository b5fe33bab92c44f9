/*
 * Renders each search result as a row showing the player's name and description. It reuses a
 * passed row view when there is one and inflates the cell layout only when it is null.
 */
package com.belravel.nba.mobile.fantasy.search.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.fantasy.search.data.FantasySearchPlayer;

public class FantasySearchAdapter extends ArrayListAdapter<FantasySearchPlayer>
{
	public FantasySearchAdapter(Context context) 
	{
		super(context);
	}

	@Override
	protected View getView(View v, FantasySearchPlayer item, int position) 
	{
		if(v == null)
		{
			v = inflate.inflate(R.layout.fantasy_search_cell, null);
		}
	
		format.formatTextView(v, R.id.fantasy_search_cell_name, item.name);
		format.formatTextView(v, R.id.fantasy_search_cell_description, item.description);
			
		return v;
	}
}
