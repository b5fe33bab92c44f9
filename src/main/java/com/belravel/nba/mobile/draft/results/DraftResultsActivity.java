/*
 * Lists draft picks and lets the user filter them by round, team, position and college.
 * loadWithNode parses the node into DraftResultsData. On each populate call, the filter option
 * lists are rebuilt from the data's sets, sorted and topped with "ALL", alongside parallel label
 * lists topped with the button captions. The first call also applies the data's default team and
 * round, turns every Pick into a row, filters the rows and inserts round header rows. Clicking a
 * filter button opens a ListSelectionPopup; the choice updates the matching selected field and
 * reruns populate on the UI thread. Image callbacks put logos on visible rows found by pick id.
 */
package com.belravel.nba.mobile.draft.results;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ListSelectionPopup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.draft.analysis.PickAnalysisActivity;
import com.belravel.nba.mobile.draft.results.data.DraftResultsData;
import com.belravel.nba.mobile.draft.results.data.Pick;
import com.belravel.nba.mobile.draft.results.list.DraftResultsAdapter;
import com.belravel.nba.mobile.draft.results.list.DraftResultsRow;
import com.belravel.nba.mobile.util.config.Config;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class DraftResultsActivity extends LoadingActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ListSelectionPopup.ListSelectionPopupListener, ImageCache.ImageCacheListener
{
	private DraftResultsData data;
	
	private ListView list;
	private DraftResultsAdapter listAdapter;
	
	private TextView roundButton, teamButton, posButton, collegeButton;

	private ArrayList<String> teams;
	private ArrayList<String> positions;
	private ArrayList<String> colleges;
	/**
	 * Parallel to roundsSelLabels: the value at index i shows the label at index i, so "3" shows
	 * "RND 3" and "ALL" shows "ROUND".
	 */
	private final ArrayList<String> rounds = new ArrayList<String>(Arrays.asList(new String[]{"ALL","1","2","3","4","5","6","7"}));
	
	/**
	 * Built from the same sets and sorted the same way as teams, positions and colleges, so each
	 * label lines up by index with its value.
	 */
	private ArrayList<String> teamsSelLabels;
	private ArrayList<String> positionsSelLabels;
	private ArrayList<String> collegesSelLabels;
	private final ArrayList<String> roundsSelLabels = new ArrayList<String>(Arrays.asList(new String[]{"ROUND", "RND 1","RND 2","RND 3","RND 4","RND 5","RND 6","RND 7"}));

	
	private String selectedTeam;
	private String selectedPos;
	private String selectedRound;
	private String selectedCollege;
	/**
	 * Ensures the data's default team and round apply only on the first populate, so later
	 * refreshes and filter changes keep the user's choices.
	 */
	private boolean first_time;
	private boolean sponsor;
	private String sponsor_image;
	private ImageView sponsorView;

	private static final String URL_SUBMIT     = "/Draft/Rate";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		// The sponsor settings are read before super.onCreate, so they are set before any hook the
		// base class runs from there.
		Node draft_config = ConfigLoader.retrieveConfig("draft_config");
		sponsor = draft_config.getBooleanChildWithName("Sponsor");
		sponsor_image = draft_config.getTextForChild("SponsorImage");
		super.onCreate(savedInstanceState);
		first_time = true;
	}
	

	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
		
		setTitle(getString(R.string.draft_title_text).toUpperCase(Locale.US));
	}
	

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.draft_results_activity);
		roundButton = (TextView) findViewById(R.id.draft_results_filter_round);
		teamButton = (TextView) findViewById(R.id.draft_results_filter_team);
		posButton = (TextView) findViewById(R.id.draft_results_filter_position);
		collegeButton = (TextView) findViewById(R.id.draft_results_filter_college);
		
		// The buttons stay disabled until populate enables them; before that the option lists are
		// null and onClick would fail on indexOf.
		roundButton.setEnabled(false);
		teamButton.setEnabled(false);
		posButton.setEnabled(false);
		collegeButton.setEnabled(false);
		
		sponsorView = (ImageView) findViewById(R.id.draft_sponsor_image);
		
		roundButton.setOnClickListener(this);
		teamButton.setOnClickListener(this);
		posButton.setOnClickListener(this);
		collegeButton.setOnClickListener(this);
		
		// The whole filter bar is hidden for the NHL app configuration.
		if ( Config.isNHLApp() )
		{
			format.setViewVisibility(this, R.id.draft_results_filter_bar, View.GONE);
		}
		
		// The adapter starts empty; each populate replaces its items with the filtered rows.
		this.listAdapter = new DraftResultsAdapter(this, mainHandler, new ArrayList<DraftResultsRow>(), this);
		this.list = (ListView) findViewById(R.id.list);
		this.list.setAdapter(listAdapter);
		this.list.setOnItemClickListener(this);
		
		// "ALL" means that field is not filtered.
		selectedTeam = "ALL";
		selectedPos = "ALL";
		selectedRound = "ALL";
		selectedCollege = "ALL";

		initFilterButtons();
		setDraftSponsor();
			
	}
	
	private void setDraftSponsor(){
		if(sponsor){
			Bitmap b = null;
			try {
				b = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(sponsor_image)));
				if(b != null)
				{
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
	protected void populate()
	{
		// The value lists put "ALL" at index 0 and the sorted set entries after it.
		this.teams = this.arrayListFromSet(data.teamSet);
		this.teams.add(0, "ALL");
		
		this.positions = this.arrayListFromSet(data.posSet);
		this.positions.add(0, "ALL");
		
		this.colleges = this.arrayListFromSet(data.collegeSet);
		this.colleges.add(0, "ALL");
		
		// The label lists repeat the same sorted entries but put the button caption at index 0, so
		// selecting "ALL" shows, for example, "TEAM".
		this.teamsSelLabels = this.arrayListFromSet(data.teamSet);
		this.teamsSelLabels.add(0, "TEAM");
		
		this.positionsSelLabels = this.arrayListFromSet(data.posSet);
		this.positionsSelLabels.add(0, "POSITION");
		
		this.collegesSelLabels = this.arrayListFromSet(data.collegeSet);
		this.collegesSelLabels.add(0, "COLLEGE");
		
		//read default team and round from data when rendering, and set as initial default selected.
		if(data.defaultTeam.length() > 0 && first_time == true)
		{
			this.selectedTeam = data.defaultTeam;
			setFilterButtons();
		}
		
		if(data.defaultRound.length() > 0 && first_time == true)
		{
			// The default round is accepted only if it is one of the listed values "ALL" and "1"
			// to "7".
			if(this.rounds.contains(data.defaultRound))
			{
				this.selectedRound = data.defaultRound;
				setFilterButtons();
			}
		}
		first_time = false;
		ArrayList<DraftResultsRow> rows = new ArrayList<DraftResultsRow>();
		
		// Every Pick from the data becomes a row before filtering; filterPicks then builds fresh
		// rows from the matches.
		for (Pick thisPick : data)
		{
			rows.add(new DraftResultsRow(thisPick));
		}
		
		ArrayList<DraftResultsRow> filtered_rows = filterPicks(rows);
		DLog.v("selected team: "+selectedTeam);
		this.listAdapter.setItems(filtered_rows);
		// Redraws the rows already on screen so they show the new items.
		this.list.invalidateViews();
		this.roundButton.setEnabled(true);
		this.teamButton.setEnabled(true);
		this.posButton.setEnabled(true);
		this.collegeButton.setEnabled(true);
	}
	
	//***helper functions
	
	private ArrayList<String> arrayListFromSet(HashSet<String> s)
	{
		ArrayList<String> a = new ArrayList<String>();
		Iterator<String> ii = s.iterator();
		while(ii.hasNext())
		{
			a.add(ii.next());
		}
		// Sorting gives a fixed alphabetical order regardless of HashSet iteration order, which
		// keeps each value list and its label list aligned.
		Collections.sort(a);
		return a;
	}
	
	private ArrayList<DraftResultsRow> filterPicks(ArrayList<DraftResultsRow> all_picks)
	{
		//determine matching set
		ArrayList<DraftResultsRow> matching = new ArrayList<DraftResultsRow>();
		ArrayList<DraftResultsRow> rows = new ArrayList<DraftResultsRow>();
		
		for (DraftResultsRow d : all_picks)
		{
			boolean include = true;
			// Each test passes when its selection is "ALL" or matches the pick's field exactly; a
			// pick is kept only if all four pass.
			include &= selectedRound.equals("ALL") || d.pick.round.equals(selectedRound);
			include &= selectedTeam.equals("ALL") || d.pick.tricode.equals(selectedTeam);
			include &= selectedPos.equals("ALL") || d.pick.position.equals(selectedPos);
			include &= selectedCollege.equals("ALL") || d.pick.college.equals(selectedCollege);
			
			if (include)
			{
				matching.add(d);
			}
		}
		
		//filter into UI objects
		String last_round = "0";
		for (DraftResultsRow d : matching)
		{
			if ( ! d.pick.round.equals("") && ! d.pick.round.equals(last_round) )
			{
				last_round = d.pick.round;
				rows.add(new DraftResultsRow("ROUND "+d.pick.round));
			}
			
			rows.add(new DraftResultsRow(d.pick));
		}
		
		return rows;
	}
	
	private void initFilterButtons()
	{
		roundButton.setText("ROUND");
		teamButton.setText("TEAM");
		posButton.setText("POSITION");
		collegeButton.setText("COLLEGE");
	}
	
	private void setFilterButtons()
	{
		roundButton.setText(getSelectedLabel(selectedRound, rounds, roundsSelLabels));
		teamButton.setText(getSelectedLabel(selectedTeam, teams, teamsSelLabels));
		posButton.setText(getSelectedLabel(selectedPos, positions, positionsSelLabels));
		collegeButton.setText(getSelectedLabel(selectedCollege, colleges, collegesSelLabels));
	}
	
	private String getSelectedLabel(String value, ArrayList<String> values, ArrayList<String> sel_labels)
	{
		// A value that is not in the list, or whose index is past the end of the label list, gives
		// an empty caption.
		int index = values.indexOf(value);
		if(index == -1)
		{
			return "";
		}
		else
		{
		
			if(index > sel_labels.size()-1)
				return "";
			else
				return sel_labels.get(index);
		}
	}
	
	//***events
	
	@Override
	public void onItemClick(AdapterView<?> view, View v, int pos, long id)
	{
		DraftResultsRow row = this.listAdapter.itemAtIndex(pos);
		
		// Only PICKED rows open the pick analysis; header rows and other types ignore the tap.
		switch (row.type)
		{
			case PICKED:
				Intent intent2 = new Intent(this, PickAnalysisActivity.class);
				intent2.putExtra("pick analysis article extra pick id", row.pick.id);
				startActivity(intent2);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.equals(roundButton))
		{
			// The current selection is preselected by its index, and the button is passed as the
			// extra so the callback can tell which filter answered.
			ListSelectionPopup.popupList(this, this.rounds, null, this.rounds.indexOf(selectedRound), this, roundButton);
		}
		else if (v.equals(teamButton))
		{
			ListSelectionPopup.popupList(this, this.teams, null, this.teams.indexOf(selectedTeam), this, teamButton);
		}
		else if (v.equals(posButton))
		{
			ListSelectionPopup.popupList(this, this.positions, null, this.positions.indexOf(selectedPos), this, posButton);
		}
		else if (v.equals(collegeButton))
		{
			ListSelectionPopup.popupList(this, this.colleges, null, this.colleges.indexOf(selectedCollege), this, collegeButton);
		}
		
		// The base click handling runs after the filter checks for every view.
		super.onClick(v);
	}

	@Override
	protected void loadWithNode(Node node)
	{
		this.data = new DraftResultsData(node);
	}
	
	@Override
	public void onPopupListItemSelected(Object selected, Object extra)
	{
		// The extra is the button passed to popupList in onClick.
		TextView which_filter = (TextView)extra;
		
		DLog.v("which filter has returned: "+which_filter);
		
		String selected_string = (String)selected;
		
		if (which_filter.equals(roundButton))
		{
			selectedRound = selected_string;
		}
		else if (which_filter.equals(teamButton))
		{
			selectedTeam = selected_string;
		}
		else if (which_filter.equals(posButton))
		{
			selectedPos = selected_string;
		}
		else if (which_filter.equals(collegeButton))
		{
			selectedCollege = selected_string;
		}
		
		// populate reruns on the UI thread and rebuilds the lists and rows from the data already
		// loaded, without a new load; first_time is already false, so the defaults do not override
		// the new choice.
		this.runOnUiThread( new Runnable()
		{
			@Override
			public void run() 
			{
				setFilterButtons();
				populate();
			}
		});
	}
	
	@Override
	public void onImageRetreived(String url, Bitmap bmp, Object refObj)
	{
		Pick pick = (Pick)refObj;
		
		// Rows are tagged with their pick id; a row that is not currently in the list view is not
		// found, and the image is dropped.
		View v = list.findViewWithTag(pick.id);
		
		if (v != null)
		{
			if (bmp != null)
			{
				format.formatImageView(v, R.id.draft_pick_list_item_logo, bmp).setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_draft_list;
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_DRAFT_RESULTS;
	}
	
	@Override
	public boolean shouldAutoupdate()
	{
		return true;
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
}
