/*
 * Lets the user find a player by typing part of a name, then pick one from the matches. Player
 * data is loaded once into a static FantasySearchData. Every text change lowercases the input,
 * looks it up in that index and swaps the results into the list. A tap hands the chosen player to
 * the static listener, which the opener must set before starting this screen.
 */
package com.belravel.nba.mobile.fantasy.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.fantasy.search.data.FantasySearchData;
import com.belravel.nba.mobile.fantasy.search.data.FantasySearchPlayer;
import com.belravel.nba.mobile.fantasy.search.list.FantasySearchAdapter;

import java.util.ArrayList;

public class FantasySearchActivity extends ListLoadingActivity<FantasySearchPlayer>
{
	public static final String EXTRA_SEARCH_DATA = "Fantasy search activity extra search data";
	
	//ui
	private EditText input;
	
	//data
	private static FantasySearchData data;
	
	/**
	 * Static, so it outlives any one instance. FantasyTrackerActivity sets it to itself just
	 * before launching this screen. While it is null, taps on results do nothing.
	 */
	public static FantasySearchListener listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateTitlebar() 
	{
		setTitle("Fantasy Tracker");
	}
	
	@Override
	protected void populateViews() 
	{
		super.populateViews();
		
		input = (EditText)findViewById(R.id.fantasy_search_input);
		
		input.addTextChangedListener(new TextWatcher() 
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				String query = s.toString();
				// Runs after every edit, so each keystroke or deletion searches again on the whole
				// current text, not just the change.
				updateSearchQuery(query);				
			}
		});
	}
	
	@Override
	protected boolean loadRequired() 
	{
		// data is static, so once any instance has loaded it, later instances skip loading and
		// reuse the same index.
		return (data == null);
	}
	
	@Override
	protected void loadWithNode(Node root) 
	{
		data = new FantasySearchData(root);
	}
	
	@Override
	protected void populate() 
	{

	}
	

	@Override
	protected ArrayListAdapter<FantasySearchPlayer> getAdapter() 
	{
		return new FantasySearchAdapter(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		FantasySearchPlayer item = listAdapter.itemAtIndex(position);
		
		if(listener != null)
		{
			listener.onPlayerSelected(item);
		}
	}
	
	//--------
	//private
	//--------
	
	private void updateSearchQuery(String query)
	{
		// Until loading has filled data, typing leaves the list unchanged.
		if(data != null)
		{
			// Index keys are stored lowercase, so "LE" and "le" give the same results. An empty
			// field matches no key, because keys are at least one character long, so it clears the
			// list.
			String queryLowercase = query.toLowerCase();
			
			ArrayList<FantasySearchPlayer> results = data.resultsForQuery(queryLowercase);
			
			listAdapter.setItems(results);
			
			// Redraws the visible rows, which would otherwise keep showing the previous results.
			list.invalidateViews();
		}
		
		
	}


	@Override
	protected boolean adsEnabled() {
		return false;
	}


	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_fantasy_search;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fantasy_search_activity;
	}


	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_FANTASY_SEARCH;
	}
}
