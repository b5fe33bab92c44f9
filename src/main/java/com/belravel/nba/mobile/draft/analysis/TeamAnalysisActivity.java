/*
 * Displays a draft analysis for one team, identified by an id from the launching intent. Sponsor
 * settings are read from the draft_config node, and the parsed DraftTeamData survives recreation
 * through the saved instance state. The overridden hooks tell the base loading activity whether a
 * load is needed (only when data is null), what id and path to load, and how to parse the node.
 * Once data exists, they lay out the view, show the optional sponsor banner, and fill the two text
 * areas and the title.
 */
package com.belravel.nba.mobile.draft.analysis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;

import java.io.FileNotFoundException;
import java.util.Locale;

public class TeamAnalysisActivity extends LandscapeEligibleLoadingActivity implements View.OnClickListener
{	
	public static final String EXTRA_ID = "team analysis article extra team id";

	/**
	 * Stays null until loadWithNode parses a node or saved state restores it; loadRequired keys
	 * off this.
	 */
	private DraftTeamData data;
	private String teamId;
	private View shareButton;
	private boolean sponsor;
	private String sponsor_image;
	private ImageView sponsorView;
	
	/**
	 * Starts at -1 until set elsewhere; populate applies it as the text size in dip.
	 */
	public static int ARTICLE_TEXT_SIZE = -1;
	public static final int DEFAULT_ARTICLE_TEXT_SIZE = 14;
	public static final String PREFERENCE_ARTICLE_TEXT_SIZE = "Application settings preference article text size";

	public static final String CONFIG_CHANGE_NEWS_IMAGE = "Draft Team Activity news image bitmap";

	public static final String SAVE_INSTANCE_ARTICLE_ID = "Draft Team Activity team id";
	public static final String SAVE_INSTANCE_NEWS_DATA = "Draft Team Activity team data";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The intent's id is used first; a saved state, if present, replaces it below.
		teamId = getIntent().getStringExtra(EXTRA_ID);
		Node draft_config = ConfigLoader.retrieveConfig("draft_config");
		sponsor = draft_config.getBooleanChildWithName("Sponsor");
		sponsor_image = draft_config.getTextForChild("SponsorImage");
		
		if (savedInstanceState != null)
		{
			// Restored before super.onCreate, so the data is already present if the base class
			// checks loadRequired during creation, and no fresh load is needed.
			data = (DraftTeamData) savedInstanceState.getSerializable(SAVE_INSTANCE_NEWS_DATA);
			teamId = savedInstanceState.getString(SAVE_INSTANCE_ARTICLE_ID);
		}
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		DLog.v("Calling Saving intances state for NewsActivity");
		
		// Data is saved only once loaded, while the id is always saved, even if null.
		if (data != null)
		{
			savedInstanceState.putSerializable(SAVE_INSTANCE_NEWS_DATA, data);
		}

		savedInstanceState.putString(SAVE_INSTANCE_ARTICLE_ID, teamId);
	}

	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
	}
	
	@Override
	protected String getLoadingId() 
	{
		return teamId;
	}

	@Override
	protected void loadWithNode(Node node) 
	{
		data = new DraftTeamData(node);
	}
	
	@Override
	protected boolean loadRequired() 
	{
		DLog.v(data == null?"Data is null":"Data NOT null: articleId: "+teamId);
		// True triggers a load; restored or already loaded data skips it.
		return data == null;
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.draft_team_analysis_activity);
		sponsorView = (ImageView) findViewById(R.id.draft_sponsor_image);
		setDraftSponsor();
	}
	
	@Override
	protected void populate() 
	{

		// Fills the needs section from data.description and the main body from data.text.
		TextView newsContent = format.formatTextView(this, R.id.draft_team_needs, data.description);
		// The start sets ARTICLE_TEXT_SIZE to the article text size of the settings.
		newsContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			
		TextView newsContent2 = format.formatTextView(this, R.id.draft_team_content, data.text);
		newsContent2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

		// The title is set only when a titlebar exists.
		if (titlebar != null)
		{
			setTitle(data.title.toUpperCase(Locale.US));
		}
	}
	
	private void setDraftSponsor()
	{
		if(sponsor){
			Bitmap b = null;
			try {
				// The sponsor image setting is parsed as a URI and read through the content
				// resolver. A missing file is caught and printed, and the view keeps its layout
				// visibility.
				b = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(sponsor_image)));
				if(b != null)
				{
					// Scales to the display width and keeps the aspect ratio with integer maths;
					// for example, a 600x200 image on a 1080-wide display becomes 1080 by
					// 1080*200/600 = 360.
					Bitmap scaled_b = Bitmap.createScaledBitmap(b, BaseConfig.DISPLAY_WIDTH, (BaseConfig.DISPLAY_WIDTH)*b.getHeight()/b.getWidth(), true);
					if(scaled_b != null)
					{
						sponsorView.setImageBitmap(scaled_b);
						sponsorView.setVisibility(View.VISIBLE);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
	}
	
	@Override
	public String getAnalyticsMinorString() 
	{
		// The team id serves as the analytics detail string.
		return teamId;
	}
	
	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_draft_team;
	}
	
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_DRAFT_ANALYSIS;
	}
	
	@Override
	protected boolean hideTitlebarInLandscape()
	{
		return true;
	}
	
}
