package com.belravel.nba.mobile.standings;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.fragment.LoadingFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.player.fragment.StatsGroupView;
import com.belravel.nba.mobile.standings.data.Conference;
import com.belravel.nba.mobile.standings.data.Division;
import com.belravel.nba.mobile.standings.data.League;
import com.belravel.nba.mobile.standings.data.Playoff;
import com.belravel.nba.mobile.standings.data.Standing;
import com.belravel.nba.mobile.standings.data.StandingsData;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Shows standings in league, division, conference and playoff frames, with external buttons
 * switching between division, conference and playoffs.
 */
public class StandingsFragment extends LoadingFragment implements View.OnClickListener {
	
    public static final String SAVE_INSTANCE_DATA = "Standings data";

    private static final int LOADER_TYPE_STANDINGS = 2;
    
    public enum StandingsType
    {
    	LEAGUE,
    	DIVISION,
    	CONFERENCE,
    	PLAYOFFS,
    }
    
    /* Data */
    private StandingsData standingsData;
    
    public StandingsType selectedType;
        
    /* Loading */
    private DataLoader standingsLoader;
    
    /* Views */
    private LinearLayout leagueFrame, divFrame, confFrame, playoffsFrame;   
    private View rootView, divButton, confButton, playoffsButton;
    
    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Restoring the saved data here means the loader's loadRequired check finds data and
		// reuses it instead of fetching again.
		if (savedInstanceState != null)
            this.standingsData = (StandingsData) savedInstanceState.getSerializable(SAVE_INSTANCE_DATA);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) 
	{
		// Only non-null data is saved, so a restore with no saved entry leaves standingsData null
		// and a fresh load happens.
		if (standingsData != null)
			outState.putSerializable(SAVE_INSTANCE_DATA, standingsData);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{	
		super.onActivityCreated(savedInstanceState);
	}

    @Override
    public void onResume() 
    {
        super.onResume();
    }
	
	@Override
	public void onAttach(Activity activity)
	{	
		super.onAttach(activity);
	}

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) 
    {
        // The root stays hidden until populate has filled every frame.
        rootView = inflater.inflate(R.layout.standings_fragment, container, false);
        // Use INVISIBLE as a way to hide the views until population is complete.
        rootView.setVisibility(View.INVISIBLE);
        
        leagueFrame = (LinearLayout) rootView.findViewById(R.id.league_frame);
        divFrame = (LinearLayout) rootView.findViewById(R.id.division_frame);
        confFrame = (LinearLayout) rootView.findViewById(R.id.conference_frame);
        playoffsFrame = (LinearLayout) rootView.findViewById(R.id.playoffs_frame);
        
        return rootView;
    }

    
    /**
     * Assigns the division button on which to do operations.
     * @param divButton The button on which to operate.
     */
    public void setDivisionButton(View divButton)
    {
    	
    	// The division button is selected when attached because division is the default type in
    	// populate.
    	this.divButton = divButton;
    	this.divButton.setOnClickListener(this);
    	this.divButton.setSelected(true);
    	
    }
    
    
    /**
     * Assigns the conference button on which to do operations.
     * @param confButton The button on which to operate.
     */
    public void setConferenceButton(View confButton)
    {
    	
    	this.confButton = confButton;
    	this.confButton.setOnClickListener(this);
    	
    } 
    
    public void setPlayoffsButton(View playoffsButton)
    {
    	this.playoffsButton = playoffsButton;
    	
    	// The playoffs button only responds to clicks in NHL and AHL apps; elsewhere it is removed
    	// from the layout.
    	if (Config.isNHLApp() || Config.isAHLApp())
    		this.playoffsButton.setOnClickListener(this);
    	else
    		this.playoffsButton.setVisibility(View.GONE);
    } 
    
    @Override
	protected void initLoaders() {
		super.initLoaders();

		standingsLoader = new DataLoader(LOADER_TYPE_STANDINGS, this) {
			@Override
			protected boolean loadRequired() {
				// A load only runs while no standings are held; a restored or already loaded copy
				// skips it.
				return standingsData == null;
			}
			
			@Override
			protected int getLoadingPath() {
				return R.string.LOADING_PATH_STANDINGS;
			}
		};
	}
	
	@Override
	protected void dispatchLoaders() {
		super.dispatchLoaders();
		standingsLoader.dispatchLoad(true);
	}
	
	@Override
	protected void dispatchLoadersRefresh(boolean forceLoad) {
		super.dispatchLoadersRefresh(forceLoad);
		standingsLoader.refresh(forceLoad);
	}

    
    @Override
	protected void populateViews() 
	{
		
	}
    
    @Override
	public boolean isLoading()
	{
		return standingsLoader.isLoading();
	}

	@Override
	protected void loadWithNode(int dataType, Node n) {
		standingsData = new StandingsData(n);
	}
	
	@Override
	protected void populate(int dataType)
	{
		super.populate(dataType);
		
		/* Populates the view layout with appropriate stats and information */
		
		// column limit passed to the stats views
		int limit;
		
		// NFL and WNBA apps pass -1 as the column limit; every other app caps the tables at 8.
		if (Config.isNFLApp() || Config.isWNBAApp())
			limit = -1;
		else
			limit = 8;
			
		// With no attached activity the views are not built and the root stays invisible.
		Activity mActivityRef = getActivity();
		if ( mActivityRef == null )
			return;
		
		leagueFrame.removeAllViews();
		divFrame.removeAllViews();
		confFrame.removeAllViews();
		playoffsFrame.removeAllViews();
		
		/* Populates the League layout if necessary */
		for (League league: standingsData.leagues )
		{
    		StatsGroupView slv = new StatsGroupView(mActivityRef, true);
    		slv.setStandingsData(league, league.teams, league.getPrimaryColumn(), (int) getResources().getDimension(R.dimen.team_name_column_width), false, limit);
    		leagueFrame.addView(slv);
    	}
        

        /* Populates the Division layout if necessary */
        for (Division div: standingsData.divisions )
        {
            StatsGroupView slv = new StatsGroupView(mActivityRef, true);
            slv.setStandingsData(div, div.teams, div.getPrimaryColumn(), (int) getResources().getDimension(R.dimen.team_name_column_width), false, limit);
            divFrame.addView(slv);
        }
        
        // grab the longest team name string (conference)
        // assign team column width for conferences
        // populate table 

        /* Populates the Conference layout if necessary */
        for (Conference conf: standingsData.conferences )
        {
        	// grab the screen density
        	float scale = getResources().getDisplayMetrics().density;
        	
        	// Team names are measured in bold at text size 14 to size the conference name column.
        	TextPaint paint = new TextPaint();
        	paint.setTextSize(14f);
        	paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        	
        	float maxNameWidth = 0f;
        	
        	for(Standing standing : conf.conf_teams)
        	{
        		float width = paint.measureText(standing.team); 
        		if(width > maxNameWidth)
        		{
        			maxNameWidth = width;
        		}
        	}
        	
        	// The widest name plus 50 is scaled by screen density; a widest name of 100 at density
        	// 2.0 gives (100 + 50) * 2 = 300 pixels.
        	float maxSize = (maxNameWidth + 50f) * scale;
        	DLog.v("STANDINGS", "maxSize = " + maxSize);
        	StatsGroupView slv;
        	// Conference tables use the measured width rather than the fixed team name dimension
        	// used by the other frames.
        	slv = new StatsGroupView(mActivityRef, false);
            slv.setStandingsData(conf, conf.conf_teams, conf.getPrimaryColumn(), (int) maxSize, false, limit);
        	
            confFrame.addView(slv);
        }

        /* Populates the Playoffs layout if necessary */
        for (Playoff playoff: standingsData.playoffs )
        {
            StatsGroupView slv = new StatsGroupView(mActivityRef, false);
            slv.setStandingsData(playoff, playoff.playoff_teams, playoff.getPrimaryColumn(), (int) getResources().getDimension(R.dimen.team_name_column_width), false, limit);
            playoffsFrame.addView(slv);
        }
		
        /* Defines the layout to be shown by default */
        if ( selectedType == null )
        	selectedType = StandingsType.DIVISION;
        
        /* Updates the layout elements to their proper state */
        if (!Config.isNRLApp() && ! Config.isWNBAApp() && ! Config.isNBLApp() && ! Config.isMLSApp())
        	selectType(selectedType);
        
        rootView.setVisibility(View.VISIBLE);
	}
    
    /**
     * An internal method for updating the view layouts with the proper visibility
     * settings depending on the type selected.
     */
    private void selectType(StandingsType type) 
    {
		
    	// All three buttons must have been assigned before this runs. The league frame is never
    	// shown or hidden here.
    	selectedType = type;
    	
		/* Adjusts the selected states on the all the buttons */
		divButton.setSelected       (selectedType == StandingsType.DIVISION);
		confButton.setSelected      (selectedType == StandingsType.CONFERENCE);
		playoffsButton.setSelected     (selectedType == StandingsType.PLAYOFFS);
    	
		/* Adjusts the visibility on the layouts */
		divFrame.setVisibility      (selectedType == StandingsType.DIVISION   ? View.VISIBLE : View.GONE);
		confFrame.setVisibility     (selectedType == StandingsType.CONFERENCE ? View.VISIBLE : View.GONE);
		playoffsFrame.setVisibility (selectedType == StandingsType.PLAYOFFS ? View.VISIBLE : View.GONE);
	}


	@Override
	public void onClick(View view) 
	{

		/* If the view clicked is the division button, switch the
		 * the type on the stats view to Divisions type */
		if ( view.equals(divButton) ) {
			// Clicking the already selected button does nothing.
			if (selectedType != StandingsType.DIVISION)
				selectType(StandingsType.DIVISION);
		}

		/* If the view clicked is the conference button, switch the
         * the type on the stats view to Conference type */
		else if ( view.equals(confButton) ) {
			if (selectedType != StandingsType.CONFERENCE)
				selectType(StandingsType.CONFERENCE);
		}

		/* If the view clicked is the playoffs button, switch the
         * the type on the stats view to Playoffs type */
		else if ( view.equals(playoffsButton) ) {
			if (selectedType != StandingsType.PLAYOFFS)
				selectType(StandingsType.PLAYOFFS);
		}
    	
	}

}
