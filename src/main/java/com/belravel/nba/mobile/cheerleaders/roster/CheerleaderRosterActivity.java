/*
 * Shows the cheerleader roster as a two-column grid of photos inside the loading flow of
 * LoadingActivity. Photo lists can arrive as serializable Intent extras. When the roster extra is
 * present, loadRequired returns false; otherwise loadWithNode builds the roster from an XML node.
 * populateViews sets up the grid, and populate then attaches an adapter over rosterData.
 */
package com.belravel.nba.mobile.cheerleaders.roster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.cheerleaders.CheerleaderRecyclerViewAdapter;
import com.belravel.nba.mobile.cheerleaders.PhotoThumbsView;

import java.util.ArrayList;

public class CheerleaderRosterActivity extends LoadingActivity{
	
	/**
	 * Extra keys; onCreate casts each value to an ArrayList of CheerleaderRosterPhoto, so a sender
	 * must put exactly that type under these keys.
	 */
	public static final String EXTRA_GALLERY_DATA= "Cheerleader roster activity extra gallery data";
	public static final String EXTRA_ROSTER_DATA= "Cheerleader roster activity extra roster data";
	
	protected CheerleaderRosterData rosterData;
	protected CheerleaderRosterData galleryData;

	private GridLayoutManager layoutManager;
	private RecyclerView recyclerView;
	protected PhotoThumbsView thumbsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Intent intent = getIntent();
		// Both checks matter: a key that is present but maps to null is skipped, and the field
		// stays null.
		if(intent.hasExtra(EXTRA_GALLERY_DATA) && intent.getSerializableExtra(EXTRA_GALLERY_DATA)!=null){
			// The list goes through ArrayList's copy constructor, so the field holds its own list
			// that references the same photo objects.
			galleryData = new CheerleaderRosterData((ArrayList<CheerleaderRosterPhoto>) intent.getSerializableExtra(EXTRA_GALLERY_DATA));
		}
		if(intent.hasExtra(EXTRA_ROSTER_DATA) && intent.getSerializableExtra(EXTRA_ROSTER_DATA)!=null){
			rosterData = new CheerleaderRosterData((ArrayList<CheerleaderRosterPhoto>) intent.getSerializableExtra(EXTRA_ROSTER_DATA));
		}

		// Extras are read before super.onCreate, so both fields are already set when the base
		// class's onCreate runs.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		this.setTitle("CHEERLEADERS");
		
		
	}

	@Override
	public void onClick(View v) { 
		super.onClick(v);
	}
	
	@Override
	protected void populateViews() {
		setContentView(R.layout.cheerleader_roster_activity);	
		
		final int NUM_COLUMNS = 2;
		layoutManager = new GridLayoutManager(this, NUM_COLUMNS);			
		recyclerView = (RecyclerView) findViewById(R.id.cheerleader_activity_recycler_view);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
	}

	@Override
	protected boolean loadRequired() {
		// A roster passed in the Intent skips the network load; only a null roster asks for one.
		return rosterData == null;
	}

	@Override
	protected void loadWithNode(Node n) {
		rosterData = new CheerleaderRosterData(n);
	}

	@Override
	protected void populate() {

		CheerleaderRecyclerViewAdapter adapter = new CheerleaderRecyclerViewAdapter(this,rosterData);
		recyclerView.setAdapter(adapter);
		
	}
	
	@Override
	protected int getAnalyticsMajorResource(){
		return R.string.analytics_res_major_cheerleader_roster;
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_CHEERLEADER_ROSTER;
	}
	
	@Override
	protected boolean usesRefreshButton() {
		return false;
	}

}
