/*
 * Hosts the injury fragment on its own in a stand-alone activity. createIntent passes a report
 * type and an id. populateViews inflates the frame layout and places the fragment, and the title
 * bar shows a title extra or a fixed fallback. A fragment already found by its tag is reused
 * rather than rebuilt from the extras.
 */
package com.belravel.nba.mobile.injury;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;

/**
 * Runs the injury fragment in a stand alone mode
 *
 */
public class InjuryActivity extends YinzMenuActivity
{
	public final static String EXTRA_REPORT_TYPE = "Injury Activity extra report type";
	public final static String EXTRA_ID = "Injury Activity extra id";
	public final static String EXTRA_TITLE = "Injury Activity extra title";
	
	private String title;
	
	/**
	 * createIntent sets no title, so the screen shows INJURIES unless the caller adds EXTRA_TITLE
	 * itself.
	 */
	public static Intent createIntent(Context context, int reportType, String id) {
		Intent intent = new Intent(context, InjuryActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, reportType);
        intent.putExtra(EXTRA_ID, id);
        
        return intent;
	}

    @Override
    protected void onCreate(Bundle savedInstance) {
    	// The title is read before super.onCreate so it is set before any title bar setup the base
    	// class runs.
    	if (getIntent().hasExtra(EXTRA_TITLE)) {
    		this.title = getIntent().getStringExtra(EXTRA_TITLE);
    	}
        

        super.onCreate(savedInstance);
    }

    @Override
    protected void populateViews()
    { 	
        setContentView(R.layout.injury_activity);	
        setupInjuryFragment();
    }
    
    protected void setupInjuryFragment()
    {
        FragmentManager fm = getSupportFragmentManager();
        // Looking up by tag reuses a fragment that the fragment manager restored, so its state is
        // kept.
        InjuryFragment injuryFragment = (InjuryFragment) fm.findFragmentByTag(InjuryFragment.TAG);

        if (injuryFragment == null) {
          Intent intent = getIntent();
          String id = intent.getStringExtra(EXTRA_ID);
          // A missing report type extra defaults to 1.
          injuryFragment = InjuryFragment.createFragment(intent.getIntExtra(EXTRA_REPORT_TYPE, 1), id, true);
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.injury_frame, injuryFragment, InjuryFragment.TAG);
        ft.commit();
    }
    
    @Override
    protected void populateTitlebar()
    {
    	super.populateTitlebar();
    	// A missing title extra and an empty one both give INJURIES.
    	setTitle(TextUtils.isEmpty(title) ? "INJURIES" : title);
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_injury;
    }

}
