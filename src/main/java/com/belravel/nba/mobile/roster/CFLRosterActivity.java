/*
 * Shows a roster as a stack of headed stats tables and opens a player screen when a row is tapped.
 * The base loading activity calls these hooks in turn: the URL comes from the route string plus an
 * optional query from the launching intent, and the fetched node is parsed into section data.
 * Views are then inflated once, and populate rebuilds one header plus one table per section.
 */
package com.belravel.nba.mobile.roster;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.roster.data.CFLRosterData;
import com.belravel.nba.mobile.statistics.StatsGroupView;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.util.config.Config;

public class CFLRosterActivity extends LoadingActivity
{
	/**
	 * Intent extra key whose value is added to the loading URL as a raw query string.
	 */
	public static final String EXTRA_PARAM_STRING = "CFL Roster Activity param string";
	
	/**
	 * Stays null until loadWithNode parses a response; loadRequired relies on that.
	 */
	CFLRosterData data;
	private String param_string;
    private View rootView;
    private LinearLayout statsFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	// Read before super.onCreate, so it is already set when the base class's creation logic
    	// runs.
    	param_string = getIntent().getStringExtra(EXTRA_PARAM_STRING);
    	super.onCreate(savedInstanceState);
    } 

	@Override
	protected void loadWithNode(Node node) 
	{
		DLog.v("Calling loadwithnode in CFLRosterActivity");
		data = new CFLRosterData(node);
	}

	@Override
	protected boolean loadRequired() 
	{
		// Once a node has been parsed, this reports that no further load is needed.
		return (data == null);
	}
	
	@Override
	protected String getLoadingUrl() 
	{
		String path = getResources().getString(R.string.LOADING_PATH_SORT_ROSTER);
        // The extra is appended unencoded, so "team=5" gives path + "?team=5"; with no extra the
        // query is left off.
        String param = (param_string != null) ? "?" + param_string : "";
		
		return Config.getBaseUrl(getOverrideLeagueString()) + path + param;
	}
    
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		setTitle("ROSTER");
	}
        
    @Override
    protected void populateViews() 
    {
        setContentView(R.layout.cfl_roster_activity);

        rootView = findViewById(R.id.root);

        statsFrame = (LinearLayout) rootView.findViewById(R.id.stats_frame);
    }
	
	
	 @Override
	protected void populate() 
	 {
	     // Clearing first means a repeated populate replaces the tables rather than duplicating
	     // them.
	     statsFrame.removeAllViews();
	    
	    for(StatisticsSection section : data.sections){
	      View headerView = inflate.inflate(R.layout.header_in_page_wrap, null);
          TextView headerTitle = (TextView) headerView.findViewById(R.id.header_in_page_text);
          headerTitle.setText(section.heading);
          
          StatsGroupView statsView = new StatsGroupView(this);
          // The activity itself is the row listener, so taps on table rows arrive in onClick
          // below.
          statsView.setRowClickListener(CFLRosterActivity.this);
		  statsView.setData(StatsGroupStatRow.StatType.NUMBER_POS, section, section.players, true,true);
		  
		  statsFrame.addView(headerView);
		  statsFrame.addView(statsView);
	    }
	 }
		    
    
    @Override
    public void onClick(View v) {
    	if(v instanceof StatsGroupStatRow){
    		// Each row view carries its StatRow as a tag; that row's own tag is what
    		// PlayerActivity.getIntent receives.
    		StatsGroupView.StatRow statRow = (StatsGroupView.StatRow) ((StatsGroupStatRow)v).getTag();
    		startActivity(PlayerActivity.getIntent(this, statRow.tag));
    	}
    	// Called for every click, row or not, so base-class handling still runs.
    	super.onClick(v);
    }
   
    
    @Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_sort_roster;
	}
}
