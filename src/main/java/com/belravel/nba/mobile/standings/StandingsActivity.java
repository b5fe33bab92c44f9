/*
 * Shows the standings screen. populateViews inflates standings_activity and looks up the
 * StandingsFragment in it. populateTitlebar then picks the title bar for the app: a plain text
 * title when Config.isNRLApp(), isWNBAApp() or isMLSApp() is true, and otherwise a three-segment
 * custom center view whose buttons are handed to the fragment. The load callbacks show and hide
 * the spinner.
 */
package com.belravel.nba.mobile.standings;

import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.fragment.support.SupportLoadingFragment;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.config.Config;

public class StandingsActivity extends YinzMenuActivity implements View.OnClickListener, SupportLoadingFragment.LoadListener
{
    //fragment reference
    private StandingsFragment standingsFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        
        if(Config.isNRLApp())
        {
            this.setTitle(R.string.ladder);
        }
        else if(Config.isWNBAApp() || Config.isMLSApp())
        {
            this.setTitle(R.string.standings);
        }
        else
        {
            // The segmented layout takes the place of the text title. Its three child views become
            // the fragment's switches.
            View center = inflate.inflate(R.layout.standings_segmented_l_c_r, titlebar, false);
            // The null check is there because the support action bar can be absent. Without this
            // line, the default title would show alongside the custom center view.
            if (getSupportActionBar()!=null) getSupportActionBar().setDisplayShowTitleEnabled(false); //not needed since we are custom view      
            titlebar.setCenterView(center);
            
            View left = center.findViewById(R.id.standings_segmented_left);
            View center_ = center.findViewById(R.id.standings_segmented_center);
            View right = center.findViewById(R.id.standings_segmented_right);
            // standingsFragment must already be set by populateViews, or these calls throw a
            // NullPointerException.
            standingsFragment.setDivisionButton(left);
            standingsFragment.setConferenceButton(center_);
            standingsFragment.setPlayoffsButton(right);
        }
    }
    
    @Override
    protected void populateViews()
    {
        setContentView(R.layout.standings_activity);
        // The cast throws a ClassCastException if the fragment with this id is not a
        // StandingsFragment. It is looked up through the platform fragment manager, not the
        // support one.
        standingsFragment = (StandingsFragment) this.getFragmentManager().findFragmentById(R.id.standings_fragment);
    }
	


	/*********************************
	 * 
	 * LoadListener
	 *
	 *********************************/
    @Override
    public void onLoadBegin()
    {
        postShowSpinner();
    }
	
    @Override
    public void onLoadComplete()
    {
        postHideSpinner();
    }

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_standings;
	}
}
