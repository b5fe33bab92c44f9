/*
 * Shows one team's page: a header with name, division and logo, a division standings table, blocks
 * of season stat boxes, recent game results, team leaders and a set of navigation buttons to
 * statistics, roster, schedule and other screens. onCreate reads the team id and the team_config
 * flags before the base LoadingActivity starts; loadWithNode turns the fetched node into a
 * TeamData, and populate then fills every section from that one object. populateViews inflates and
 * binds the layout but keeps the root invisible until populate has filled it. Many branches switch
 * on Config league checks, so labels, visible sections and click targets differ per app. Graph
 * leader cells are tagged and routed through the shared onClick, while buttons carry their own
 * listeners.
 */
package com.belravel.nba.mobile.statistics.team;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.application.YinzLifecycleCallbacks;
import com.belravel.nba.mobile.calendar.CalendarActivity;
import com.belravel.nba.mobile.depth.DepthChartActivity;
import com.belravel.nba.mobile.gamestats.schedule.GamestatsScheduleActivity;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.injury.InjuryActivity;
import com.belravel.nba.mobile.lines.LinesActivity;
import com.belravel.nba.mobile.roster.CoachRosterActivity;
import com.belravel.nba.mobile.roster.RedesignedSortRosterActivity;
import com.belravel.nba.mobile.scores.ScoresActivity;
import com.belravel.nba.mobile.standings.NrlStandingsActivity;
import com.belravel.nba.mobile.standings.StandingsTabActivity;
import com.belravel.nba.mobile.statistics.TeamStatisticsActivity;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.statistics.player.TabletPlayerActivity;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.statistics.team.data.TeamData.NamedValueStatArray;
import com.belravel.nba.mobile.statistics.team.data.TeamLeaderData;
import com.belravel.nba.mobile.util.ImageCacheSetter;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeamActivity extends LoadingActivity implements AdobeManager.LoadingAdobeTracker {
	
	/**
	 * Each include flag decides whether setupTeamPageButtons adds a fallback button; these
	 * defaults hold unless onCreate or loadTeamConfig replaces them.
	 */
	boolean includeSchedule = false;
	boolean includeRoster = true;
	boolean includeDepth = false;
	boolean includeCoaches = false;
	boolean includeFrontOffice = false;
    /**
     * Injuries start enabled only in the NFL app, before any team_config override.
     */
    boolean includeInjuries = Config.isNFLApp();
	boolean includeScores = false;

	@BindView(R.id.team_stat_row_frame)
	LinearLayout statRowsFrame;
	@BindView(R.id.leaders_frame)
	GridLayout leadersFrame;
	@BindView(R.id.team_stats_last_games_layout)
	LinearLayout lastGamesLayout;
	@BindView(R.id.team_logo)
	ImageView logoView;
	@BindView(R.id.team_activity_root)
	View rootView;
	@BindView(R.id.team_standings)
    ViewGroup teamStandings;

    /**
     * Fills the team_standings view group; it is created in populateViews, so populate must run
     * after that.
     */
    private StandingsStatsTable mStandingsStatsTable;

	/**
	 * Intent extra key for the team id; when the extra is absent teamId stays null and the
	 * schedule button is left out.
	 */
	public static String EXTRA_ID = "Team Id";
	
	private String teamId;
	private TeamData teamData;
	/**
	 * UNDEFINED specs let GridLayout place each leader cell in the next free slot instead of a
	 * fixed row or column.
	 */
	private GridLayout.Spec teamColumnSpec = GridLayout.spec(GridLayout.UNDEFINED);
    private GridLayout.Spec teamRowSpec = GridLayout.spec(GridLayout.UNDEFINED);

	/**
	 * Kept so the shared onClick can tell these two buttons apart by identity; each is replaced
	 * whenever the fallback buttons are rebuilt.
	 */
	View buttonStats;
	View buttonRoster;

	/**
	 * Resource ids of one stat slot: the box container that is hidden when unused, plus its name,
	 * value and detail text views.
	 */
	private static class StatsRowViewIds
	{
		private final int box, name, value, detail;
		public StatsRowViewIds(int box, int name, int value, int detail)
		{
			this.box = box;
			this.name = name;
			this.value = value;
			this.detail = detail;
		}
	}
	
	/**
	 * Four slots of team_stat_row_view in order; populateStatRows fills slot i with stat i, so
	 * each stat array may hold at most four entries.
	 */
	private static StatsRowViewIds[] statsRowViewIds = 
	{
		new StatsRowViewIds(R.id.stat_box_1, R.id.stat_1_name, R.id.stat_1_value, R.id.stat_1_detail),
		new StatsRowViewIds(R.id.stat_box_2, R.id.stat_2_name, R.id.stat_2_value, R.id.stat_2_detail),
		new StatsRowViewIds(R.id.stat_box_3, R.id.stat_3_name, R.id.stat_3_value, R.id.stat_3_detail),
		new StatsRowViewIds(R.id.stat_box_4, R.id.stat_4_name, R.id.stat_4_value, R.id.stat_4_detail),
	};

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Reads the id and sets includeSchedule in one step, so the schedule button appears only
		// when the launching intent carried a team id. This and loadTeamConfig run before
		// super.onCreate, so every flag is settled before the base class begins.
		includeSchedule = (this.teamId = this.getIntent().getStringExtra(EXTRA_ID)) != null;
		loadTeamConfig();
		super.onCreate(savedInstanceState);
		// Lets the application-level callbacks see this activity's creation when the application
		// implements YinzLifecycleCallbacks.
		if(this.getApplicationContext() instanceof YinzLifecycleCallbacks){
			((YinzLifecycleCallbacks)this.getApplicationContext()).onCreate(this, savedInstanceState);
		}
	}
	
	@Override
	protected String getLoadingId() 
	{
		// Id the base loader uses for this team; null when the intent had none.
		return teamId;
	}

	@Override
	protected void loadWithNode(Node team) 
	{
		DLog.v("Calling loadwithnode in RosterActivity");
		// Parses the whole team node at once; populate and the click handlers read only from this
		// object.
		teamData = new TeamData(team);
	}

	@Override
	protected boolean loadRequired() 
	{
		// Once loadWithNode has produced a TeamData this reports that no load is needed.
		return teamData == null;
	}
	
	@Override
    protected void populateTitlebar() {
		super.populateTitlebar();
		setTitle(getString(R.string.team));
        
    }

	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_team;
	}

	@Override
	protected int getCannedLoadingId() 
	{
		return R.raw.team_stats;
	}

	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_TEAM_STATS;
	}

	@Override
	protected boolean usesRefreshButton() 
	{
		return true;
	}
	
	private void loadTeamConfig() {
		// Every key is optional: a missing child keeps the current default, so a config without
		// these keys leaves each flag as initialised.
		Node teamConfig = ConfigLoader.retrieveConfig("team_config");
		if(teamConfig.hasChildWithName("IncludeRoster")){
			includeRoster = teamConfig.getBooleanChildWithName("IncludeRoster");
		}

		if(teamConfig.hasChildWithName("IncludeLines")){
			// IncludeLines and IncludeDepthChart both set includeDepth; IncludeDepthChart is read
			// second and wins when both exist, e.g. IncludeLines true with IncludeDepthChart false
			// gives false.
			includeDepth = teamConfig.getBooleanChildWithName("IncludeLines");
		}
		
		if(teamConfig.hasChildWithName("IncludeDepthChart")){
			includeDepth = teamConfig.getBooleanChildWithName("IncludeDepthChart");
		}

		if(teamConfig.hasChildWithName("IncludeInjuries")){
			includeInjuries = teamConfig.getBooleanChildWithName("IncludeInjuries");
		}

		if(teamConfig.hasChildWithName("IncludeCoaches")){
			includeCoaches = teamConfig.getBooleanChildWithName("IncludeCoaches");
		}		
		
		if(teamConfig.hasChildWithName("IncludeFrontOffice")){
			includeFrontOffice = teamConfig.getBooleanChildWithName("IncludeFrontOffice");
		}
		if(teamConfig.hasChildWithName("IncludeScores")){
			includeScores = teamConfig.getBooleanChildWithName("IncludeScores");
		}
	}
	
	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.team_activity);
        ButterKnife.bind(this);
        // The root stays invisible until populate finishes, so the bound but empty layout is not
        // shown while loading.
        rootView.setVisibility(View.INVISIBLE);
        // Built here because the standings views exist only after the layout has been bound.
        mStandingsStatsTable = new StandingsStatsTable(this, teamStandings);
	}

	@Override
	protected void populate() 
	{
		// Without parsed data nothing is filled and the page stays invisible.
		if(teamData == null) return;
        populateTitlebar();
        setupTeamPageButtons();

		/**
		 * Populate team info block
		 */
		format.formatTextView(
		        this.rootView,
				R.id.team_stats_team_name,
				this.teamData.name
		);

		// Only the first entry of the division is passed, along with its teams; a missing or empty
		// division removes the standings block.
		if (teamData.division != null && !teamData.division.isEmpty()) {
            mStandingsStatsTable.populateData(teamData.division.get(0), teamData.division.teams);
        } else {
		    setViewVisibility(teamStandings, View.GONE);
        }

		// Subtitle choice: D-League and NBL show the team description, NRL or a missing division
		// hides the line, and other apps show the division heading, e.g. heading "Northwest"
		// becomes "NORTHWEST DIVISION".
		if (Config.isNBADLeagueApp() || Config.isNBLApp()) {
            format.formatTextView(
                    this.rootView,
                    R.id.team_stats_team_division,
                    this.teamData.description.toUpperCase()
            );
		} else if (Config.isNRLApp() || this.teamData.division == null) {
			TextView teamDivisionView = (TextView) findViewById(R.id.team_stats_team_division);
			teamDivisionView.setVisibility(View.GONE);
		} else {
            format.formatTextView(
                    this.rootView,
                    R.id.team_stats_team_division,
                    this.teamData.division.heading.toUpperCase() + " DIVISION"
            );
		}

		// The logo loads asynchronously through the main handler into logoView, asking for the
		// light-background variant.
		LogoFactory.logoForTriCode(
			this.teamData.tricode,
			LogoFactory.BackgroundType.LIGHT,
			this.mainHandler,
			new ImageCacheSetter(this.logoView),
			null);

		View lastGamesHeader = this.rootView.findViewById(R.id.team_stats_last_games_header);
		
		// The header's right and left labels carry lastGamesHeading and lastGamesDetail; with no
		// games the header is hidden and populateLastResults adds no tracker button either.
		if (!this.teamData.lastGames.isEmpty())
		{
			lastGamesHeader.setVisibility(View.VISIBLE);
			TextView headerText = (TextView) lastGamesHeader.findViewById(R.id.header_in_page_text_right);
			headerText.setText(this.teamData.lastGamesHeading);
			headerText = (TextView) lastGamesHeader.findViewById(R.id.header_in_page_text_left);
			headerText.setText(this.teamData.lastGamesDetail);
		}
		else
		{
			lastGamesHeader.setVisibility(View.GONE);
		}
		
		populateStatRows(statRowsFrame, this.teamData.stats);
		
		populateStandings();
		
		populateLastResults();

		// These leagues show TeamLeaderData rows built by populateNHLLeaders; all other apps show
		// LeaderGraphStatValue cells through populateLeaders.
		if( Config.isNHLApp() || Config.isNBAApp() || Config.isWNBAApp() || Config.isAHLApp() || Config.isAFLApp() || Config.isNBLApp()) {
			// Leaders appear only with at least two entries whose first name is not the "--"
			// marker; otherwise the frame is hidden.
			if (this.teamData.teamLeaders.size() >= 2 && (teamData.teamLeaders.isEmpty() || !"--".equals(teamData.teamLeaders.get(0).name))) {
				rootView.findViewById(R.id.leaders_header).setVisibility(View.VISIBLE);
				populateNHLLeaders(leadersFrame, this.teamData.teamLeaders);
			} else {
				leadersFrame.setVisibility(View.GONE);
			}
		}
		else {
			View leadersHeader = this.rootView.findViewById(R.id.leaders_header);
			// Same rule for graph leaders, tested on the first entry's home leader name, although
			// populateLeaders displays the away leader.
			if (this.teamData.leaders.size() >= 2 && (this.teamData.leaders.isEmpty() || !"--".equals(this.teamData.leaders.get(0).homeLeader.name))) {
				leadersFrame.setVisibility(View.VISIBLE);
				leadersHeader.setVisibility(View.VISIBLE);
				populateLeaders(leadersFrame, this.teamData.leaders);
			} else {
				leadersFrame.setVisibility(View.GONE);
				leadersHeader.setVisibility(View.GONE);
			}
		}
		
		// Revealed only after every section above has been filled.
		this.rootView.setVisibility(View.VISIBLE);
		if(AdobeManager.ADOBE_ENABLED){
			super.loadedAdobeExtraVarsReady();
		}
	}

	private void setupTeamPageButtons() {
		// Cleared first so a repeated populate does not stack duplicate buttons.
		ViewGroup buttonLayout = (ViewGroup) findViewById(R.id.team_activity_button_layout);
		buttonLayout.removeAllViews();
		List<View> buttonViewList = new ArrayList<>();
		/**
		 * Add the buttons
		 */
		if(teamData != null && this.teamData.teamButtons != null && !this.teamData.teamButtons.isEmpty()) {
			for (TeamData.TeamButton button: this.teamData.teamButtons ) {

				// Width 0 with weight 1 makes the buttons of a row share its width equally, each
				// 45 dp tall.
				View newButton = inflate.inflate(R.layout.button_item_box, null);
				LinearLayout.LayoutParams newButtonLayout = new LinearLayout.LayoutParams(
						0,
						UiUtils.pixelsFromDips(45, this)
				);
				newButtonLayout.weight = 1.0f;
				newButton.setLayoutParams(newButtonLayout);
				FontButton label = (FontButton) newButton.findViewById(R.id.button_item_box_text);
				label.setText(button.label);
				Picasso.get().load(button.iconUrl).into((ImageView) newButton.findViewById(R.id.button_item_box_icon));
				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						YCUrlResolver.get().resolveUrl(button.ycUrl, TeamActivity.this, URLResolver.LaunchType.PUSH_TOP);
					}
				};
				newButton.setOnClickListener(listener);
				buttonViewList.add(newButton);
			}
		} else {
			// Fallback order is fixed: statistics always first, then roster, schedule, depth or
			// lines, coaches, front office, injuries and scores as their flags allow.
			buttonViewList.add(getStatsButton());

			if (includeRoster) {
				buttonViewList.add(getRosterButton());
			}

			if (includeSchedule) {
				buttonViewList.add(getScheduleButton());
			}

			if (includeDepth) {
				buttonViewList.add(getDepthButton());
			}

			if (includeCoaches) {
				buttonViewList.add(getCoachesButton());
			}

			if (includeFrontOffice) {
				buttonViewList.add(getFrontOfficeButton());
			}

			if (includeInjuries) {
				buttonViewList.add(getInjuriesButton());
			}

			if (includeScores) {
				DLog.v("scoresButton", "includeScores");
				buttonViewList.add(getScoresButton());
			}

		}

		// Pairs buttons into horizontal rows: an even index starts a row and an odd index
		// completes and attaches it. With five buttons the rows hold 0 and 1, 2 and 3, then 4
		// alone, which is attached at once because it is last and fills its row through its
		// weight.
		LinearLayout ll = null;
		for(int i = 0; i < buttonViewList.size(); i++) {
			if(i%2 == 0) {
				ll = new LinearLayout(this);
				LinearLayout.LayoutParams llLayout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				);
				// A 1 dp bottom margin separates consecutive rows.
				llLayout.setMargins(0, 0,0,UiUtils.pixelsFromDips(1,this)); // left,top,right, bottom
				ll.setLayoutParams(llLayout);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.addView(buttonViewList.get(i));

				// if this is the last button, add its row now
				if(i + 1 == buttonViewList.size() && buttonLayout != null) {
					buttonLayout.addView(ll);
				}
			}
			else {
				if(ll != null) {
						ll.addView(buttonViewList.get(i));
				}

				if(buttonLayout != null) {
					buttonLayout.addView(ll);
				}
			}

		}

		if(buttonLayout != null) {
			buttonLayout.setVisibility(buttonViewList.size() > 0 ? View.VISIBLE : View.GONE);
		}

	}

	/**
	 * Also stored in buttonStats so onClick can recognise it; its own listener opens
	 * TeamStatisticsActivity with the team id.
	 */
	private View getStatsButton() {
		buttonStats = this.inflate.inflate(R.layout.button_item_box, null);
		LinearLayout.LayoutParams buttonStatsLayout = new LinearLayout.LayoutParams(
				0,
				UiUtils.pixelsFromDips(45, this)
		);
		buttonStatsLayout.weight = 1.0f;
		buttonStats.setLayoutParams(buttonStatsLayout);
		FontButton buttonStatsLabel = (FontButton) buttonStats.findViewById(R.id.button_item_box_text);

		buttonStatsLabel.setText(R.string.statistics);
		ImageView statsIcon = (ImageView) buttonStats.findViewById(R.id.button_item_box_icon);
		statsIcon.setImageResource(R.drawable.icon_statistics);
		
		buttonStats.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(TeamActivity.this, TeamStatisticsActivity.class);
				intent.putExtra("team stats activity extra team id", teamId);
				startActivity(intent);
			}
		});
		return buttonStats;
	}

	/**
	 * Stored in buttonRoster; its listener opens RedesignedSortRosterActivity for teamId.
	 */
	private View getRosterButton() {
		buttonRoster = this.inflate.inflate(R.layout.button_item_box, null);
		LinearLayout.LayoutParams buttonRosterLayout = new LinearLayout.LayoutParams(
				0,
				UiUtils.pixelsFromDips(45, this)
		);
		buttonRosterLayout.weight = 1.0f;
		buttonRoster.setLayoutParams(buttonRosterLayout);
		FontButton buttonRosterLabel = (FontButton) buttonRoster.findViewById(R.id.button_item_box_text);

		buttonRosterLabel.setText(R.string.roster);

		ImageView rosterIdon = (ImageView) buttonRoster.findViewById(R.id.button_item_box_icon);
		rosterIdon.setImageResource(R.drawable.icon_players);
		buttonRoster.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
                Intent intent = new Intent(TeamActivity.this, RedesignedSortRosterActivity.class);
                intent.putExtra(RedesignedSortRosterActivity.EXTRA_TEAM_ID, teamId);
                startActivity(intent);
				}
		});
		return buttonRoster;
	}

	/**
	 * Opens CalendarActivity with a Team built from an empty Node that carries only this team's
	 * name and id.
	 */
	private View getScheduleButton() {
		View scheduleButton = this.inflate.inflate(R.layout.button_item_box, null);
		LinearLayout.LayoutParams buttonScheduleLayout = new LinearLayout.LayoutParams(
				0,
				UiUtils.pixelsFromDips(45, this)
		);
		buttonScheduleLayout.weight = 1.0f;
		scheduleButton.setLayoutParams(buttonScheduleLayout);
		FontButton buttonScheduleLabel = (FontButton) scheduleButton.findViewById(R.id.button_item_box_text);

		buttonScheduleLabel.setText(R.string.schedule);

		ImageView scheduleIcon = (ImageView) scheduleButton.findViewById(R.id.button_item_box_icon);
		scheduleIcon.setImageResource(R.drawable.icon_cal);
		scheduleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				Intent intent = new Intent (TeamActivity.this, CalendarActivity.class);
				Team team = new Team(new Node());
				team.name = teamData.name;
				team.id = teamData.id;
				intent.putExtra("CalendarActivity team data", team);
				startActivity(intent);
				}
		});
		return scheduleButton;
	}

	/**
	 * The label is a literal rather than a string resource; the button opens CoachRosterActivity
	 * without passing a team id.
	 */
	private View getCoachesButton() {
		View coachesButton = this.inflate.inflate(R.layout.button_item_box, null);
		LinearLayout.LayoutParams buttonCoachesLayout = new LinearLayout.LayoutParams(
				0,
				UiUtils.pixelsFromDips(45, this)
		);
		buttonCoachesLayout.weight = 1.0f;
		coachesButton.setLayoutParams(buttonCoachesLayout);
		FontButton buttonCoachesLabel = (FontButton) coachesButton.findViewById(R.id.button_item_box_text);

		buttonCoachesLabel.setText("COACHES");

		ImageView coachesIcon = (ImageView) coachesButton.findViewById(R.id.button_item_box_icon);
		coachesIcon.setImageResource(R.drawable.icon_coaching);
		coachesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent (TeamActivity.this, CoachRosterActivity.class);
				startActivity(intent);
			}
		});
		return coachesButton;
	}

	/**
	 * Same layout as the coaches button with the corporate icon and a FRONT OFFICE label; its
	 * listener also starts CoachRosterActivity with no extras.
	 */
	private View getFrontOfficeButton() {
		View coachesButton = this.inflate.inflate(R.layout.button_item_box, null);
		LinearLayout.LayoutParams buttonCoachesLayout = new LinearLayout.LayoutParams(
				0,
				UiUtils.pixelsFromDips(45, this)
		);

		buttonCoachesLayout.weight = 1.0f;
		coachesButton.setLayoutParams(buttonCoachesLayout);
		FontButton buttonCoachesLabel = (FontButton) coachesButton.findViewById(R.id.button_item_box_text);

		buttonCoachesLabel.setText("FRONT OFFICE");

		ImageView coachesIcon = (ImageView) coachesButton.findViewById(R.id.button_item_box_icon);
		coachesIcon.setImageResource(R.drawable.icon_corporate);
		coachesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent (TeamActivity.this, CoachRosterActivity.class);
				startActivity(intent);
			}
		});
		return coachesButton;
	}

	/**
	 * Opens InjuryActivity with teamId under the injury extra key.
	 */
	private View getInjuriesButton() {
		View injuriesButton = this.inflate.inflate(R.layout.button_item_box, null);
		LinearLayout.LayoutParams buttonCoachesLayout = new LinearLayout.LayoutParams(
				0,
				UiUtils.pixelsFromDips(45, this)
		);

		buttonCoachesLayout.weight = 1.0f;
		injuriesButton.setLayoutParams(buttonCoachesLayout);
		FontButton buttonCoachesLabel = (FontButton) injuriesButton.findViewById(R.id.button_item_box_text);

		buttonCoachesLabel.setText("INJURIES");

		ImageView coachesIcon = (ImageView) injuriesButton.findViewById(R.id.button_item_box_icon);
		coachesIcon.setImageResource(R.drawable.icon_injury);
		injuriesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TeamActivity.this, InjuryActivity.class);
				intent.putExtra("Injury Activity extra id", teamId);
				startActivity(intent);
			}
		});
		return injuriesButton;
	}

	/**
	 * Opens ScoresActivity, passing the scores_link_label string as the default button link label.
	 */
	private View getScoresButton() {
		View scoresButton = this.inflate.inflate(R.layout.button_item_box, null);
		LinearLayout.LayoutParams buttonCoachesLayout = new LinearLayout.LayoutParams(
				0,
				UiUtils.pixelsFromDips(45, this)
		);

		buttonCoachesLayout.weight = 1.0f;
		scoresButton.setLayoutParams(buttonCoachesLayout);
		FontButton scoresButtonLabel = (FontButton) scoresButton.findViewById(R.id.button_item_box_text);

		scoresButtonLabel.setText("SCORES");

		ImageView coachesIcon = (ImageView) scoresButton.findViewById(R.id.button_item_box_icon);
		coachesIcon.setImageResource(R.drawable.icon_scores);
		scoresButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TeamActivity.this, ScoresActivity.class);
				intent.putExtra("Extra default button link label", getApplicationContext().getString(R.string.scores_link_label));
				startActivity(intent);
			}
		});
		return scoresButton;
	}

	/**
	 * In the NFL app the label reads DEPTH CHART, in others the lines string.
	 */
	private View getDepthButton() {
		View depthButton = this.inflate.inflate(R.layout.button_item_box, null);
		LinearLayout.LayoutParams buttonDepthLayout = new LinearLayout.LayoutParams(
				0,
				UiUtils.pixelsFromDips(45, this)
		);

		buttonDepthLayout.weight = 1.0f;
		depthButton.setLayoutParams(buttonDepthLayout);
		FontButton buttonDepthLabel = (FontButton) depthButton.findViewById(R.id.button_item_box_text);

		if (Config.isNFLApp()) {
			buttonDepthLabel.setText("DEPTH CHART");
		} else {
			buttonDepthLabel.setText(R.string.lines);
		}

		ImageView depthIcon = (ImageView) depthButton.findViewById(R.id.button_item_box_icon);
		depthIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_draft));
		depthButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (Config.isNFLApp()) {
					// depthUrl keeps "DEFAULT" when the depth_chart_url lookup throws; that value,
					// or a resource set to it, opens the native DepthChartActivity, and any other
					// value is loaded in WebActivity under a DEPTH CHART title.
					String depthUrl = "DEFAULT";
					try {
						depthUrl = getResources().getString(R.string.depth_chart_url);
					} catch (Resources.NotFoundException nfe) {}
					if (depthUrl.equals(null) || depthUrl.equals("DEFAULT")) 	{
						startActivity(new Intent(TeamActivity.this, DepthChartActivity.class));
						DLog.v("DepthChart", "No external depth chart url available in strings");
					} else {
						DLog.v("DepthChart", "Found external depth chart url in strings:" + depthUrl);
						Intent i = new Intent(getApplicationContext(), WebActivity.class);
						i.putExtra("Web activity extra title", "DEPTH CHART");
						i.putExtra("Web activity extra url", depthUrl);
						startActivity(i);
					}
				} else {
					// Apps other than NFL always open LinesActivity.
					startActivity(new Intent(TeamActivity.this, LinesActivity.class));
				}
			}
		});
		return depthButton;
	}
	
	private void populateLastResults() {
		// Rebuilt from scratch on each populate; rows are inflated against the parent for layout
		// params but attached by hand.
		lastGamesLayout.removeAllViews();
		View lastGame;
		for(ScheduleGame game : this.teamData.lastGames)
		{
			lastGame = this.inflate.inflate(R.layout.team_last_games_row, lastGamesLayout, false);
			FontTextView homeAway = (FontTextView) lastGame.findViewById(R.id.team_last_game_at);
			// "vs." marks a home game and "@" an away one, followed by the opponent tricode,
			// formatted date and result text.
			homeAway.setText(game.home ? "vs." : "@");
			FontTextView opp = (FontTextView) lastGame.findViewById(R.id.team_last_game_opponent);
			opp.setText(game.opponentTriCode);
			FontTextView date = (FontTextView) lastGame.findViewById(R.id.team_last_game_date);
			date.setText(game.date_formatted);
			FontTextView result = (FontTextView) lastGame.findViewById(R.id.team_last_game_result);
			result.setText(game.result);
			lastGamesLayout.addView(lastGame);
		}

		// The game tracker button follows the last row only when there were games; NBL and
		// D-League pass the team id, other apps open the schedule without one.
		if(!this.teamData.lastGames.isEmpty()) {
			View gameTracker = this.inflate.inflate(R.layout.team_button_item_box_r, lastGamesLayout, false);

			FontButton trackerButton = (FontButton) gameTracker.findViewById(R.id.button_item_box_text);
			trackerButton.setText(R.string.game_tracker);
			gameTracker.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent( TeamActivity.this, GamestatsScheduleActivity.class);
					if (Config.isNBLApp() || Config.isNBADLeagueApp()) {
						intent.putExtra("gametracker teamid", teamId);
					}
					startActivity( intent );
				}
			});


			lastGamesLayout.addView(gameTracker);
		}
	}

	private void populateStandings()
	{
		// Only wires the standings button; the table itself is filled in populate. NBL and NRL
		// label it with the ladder string, and NRL opens NrlStandingsActivity while all others
		// open StandingsTabActivity.
		if(this.teamData.division != null && !this.teamData.division.isEmpty())
		{
			View standingsButton = this.rootView.findViewById(R.id.standings_button_item);
			if (Config.isNBLApp() || Config.isNRLApp()) {
				TextView standingsLabel = (TextView) standingsButton.findViewById(R.id.button_item_box_text);
				standingsLabel.setText(R.string.ladder);

			} else {
				TextView standingsLabel = (TextView) standingsButton.findViewById(R.id.button_item_box_text);
				standingsLabel.setText(R.string.standings);

			}
			standingsButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					if(Config.isNRLApp()){
						startActivity(new Intent(TeamActivity.this, NrlStandingsActivity.class));
					}else{
						startActivity(new Intent(TeamActivity.this, StandingsTabActivity.class));
					}
				}
			});
		}
		else
		{
			DLog.v("No standings info for team to display");
		}
	}

	private void populateStatRows(LinearLayout frame, ArrayList<NamedValueStatArray> stats)
	{
		// Each stat array yields a header view followed by one row of up to four boxes.
		frame.removeAllViews();
		
		for (NamedValueStatArray arr : stats)
		{
			View statsRow = this.inflate.inflate(R.layout.team_stat_row_view, frame, false);
			View statsHeader = this.inflate.inflate(R.layout.header_in_page, frame, false);
			
			TextView headerText = (TextView)statsHeader.findViewById(R.id.header_in_page_text);
			// A null or empty header hides the header text, but the header view is still added
			// above the row.
			if (arr.header == null || arr.header.length() == 0)
			{
				headerText.setVisibility(View.GONE);
			}
			else
			{
				headerText.setText(arr.header);
			}
			
			for (int i = 0; i < arr.size(); i++)
			{
				NamedValueStat s = arr.get(i);
				StatsRowViewIds views = statsRowViewIds[i];

				TextView text = (TextView)statsRow.findViewById(views.name);
				// On tablets the slot shows the full name and a visible detail line; on phones
				// only the short name, with the detail view hidden.
				text.setText(getStatsName(s));
				setStatsContentDescription(text, s);

				text = (TextView)statsRow.findViewById(views.value);
				text.setText(s.value);

				setStatDetail((TextView)statsRow.findViewById(views.detail), getDetail(s));
			}
			
			/**
			 * Hide any unused views
			 */
			for (int i = arr.size(); i < statsRowViewIds.length; i++)
			{
				// Slots beyond the array's size are hidden, e.g. three stats leave box 4 gone.
				statsRow.findViewById(statsRowViewIds[i].box).setVisibility(View.GONE);
			}

			frame.addView(statsHeader);
			frame.addView(statsRow);
		}
	}
	
	/**
	 * Tablets get the detail text and phones the shortName, though setStatDetail hides the detail
	 * view on phones regardless.
	 */
	private String getDetail(NamedValueStat arr) {
		if(Config.isTABLET) {
			return arr.detail;
		} else {
			return arr.shortName;
		}	
	}
	
	/**
	 * Index-based overload that looks up the stat in the array before delegating.
	 */
	private String getDetail(NamedValueStatArray arr, int position) {
		return getDetail(arr.get(position));
	}
	
	/**
	 * The detail line is visible only on tablets.
	 */
	private void setStatDetail(TextView text, String detail) {
		if(Config.isTABLET) {
			text.setText(detail);
			text.setVisibility(View.VISIBLE);
		} else {
			text.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Tablets label the stat with its full name, phones with its short name.
	 */
	private String getStatsName(NamedValueStat arr) {
		if(Config.isTABLET) {
			return arr.name;	
		} else {
			return arr.shortName;
		}
	}
	
	private String getStatsName(NamedValueStatArray arr, int position) {
		return getStatsName(arr.get(position));
	}

	/**
	 * Chooses the accessibility label from the numeric value: exactly 1 uses the singular form and
	 * anything else the plural, each falling back to name when empty. "1" and "1.0" read singular,
	 * "12" plural, and text such as "--" fails to parse, stays -1 and so reads plural.
	 */
	private void setStatsContentDescription(TextView textView, NamedValueStat nvs) {
		if (textView == null) {
			return;
		}

		float value = -1.0f;
		try {
			value = Float.parseFloat(nvs.value);
		} catch (NumberFormatException nfe) {}

		if (value != 1.0f) {
			textView.setContentDescription(!TextUtils.isEmpty(nvs.namePlural) ? nvs.namePlural : nvs.name);
		} else {
			textView.setContentDescription(!TextUtils.isEmpty(nvs.nameSingular) ? nvs.nameSingular : nvs.name);
		}
	}

	private void setStatsContentDescription(TextView textView, NamedValueStatArray arr, int index) {
		setStatsContentDescription(textView, arr.get(index));
	}

    /**
     * Clears old rows; an empty list returns early and leaves the frame's visibility as it was.
     */
    private void populateNHLLeaders(GridLayout frame, ArrayList<TeamLeaderData> leaders) {
        frame.removeAllViews();
        if (leaders.isEmpty()) { return; }
        for (final TeamLeaderData leaderStat : leaders)
        {
            View leaderView = this.inflate.inflate(R.layout.roster_player_nhl, frame, false );

            TextView leaderText = (TextView) leaderView.findViewById(R.id.roster_player_leader_text);
            leaderText.setText(leaderStat.heading);
            leaderText.setVisibility(View.VISIBLE);

            TextView playerNumPos = (TextView) leaderView.findViewById( R.id.roster_player_number);
            // Number and position are joined by two spaces, e.g. "23  C".
            playerNumPos.setText(String.format("%s  %s", leaderStat.number, leaderStat.position));

            TextView playerName = (TextView) leaderView.findViewById(R.id.roster_player_name);
            playerName.setText(leaderStat.name);

            // Height and weight are blanked because leader rows reuse the roster row layout.
            this.format.formatTextView(leaderView, R.id.roster_player_height, "", true);
            this.format.formatTextView(leaderView, R.id.roster_player_weight, "", true);

            this.format.formatTextView(leaderView, R.id.roster_player_stat1, leaderStat.stat0, true);
            this.format.formatTextView(leaderView, R.id.roster_player_stat2, leaderStat.stat1, true);

            final ImageView head  = (ImageView) leaderView.findViewById(R.id.roster_player_thumb);
            // player_missing shows while loading and on failure; with no URL the thumbnail keeps
            // whatever the layout supplies.
            if (!TextUtils.isEmpty(leaderStat.imageUrl)) {
                Picasso.get().load(leaderStat.imageUrl).error(R.drawable.player_missing).placeholder(R.drawable.player_missing).into(head);
            }

            // Tapping opens PlayerActivity for the leader with a shared element transition named
            // "playerImage" from the thumbnail, and passes the image URL under
            // TabletPlayerActivity.IMAGE_URL.
            leaderView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    Intent playerIntent = PlayerActivity.getIntent(TeamActivity.this, leaderStat.id);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            TeamActivity.this,
                            head, "playerImage"
                    );

                    playerIntent.putExtra(TabletPlayerActivity.IMAGE_URL, leaderStat.imageUrl);
                    startActivity(playerIntent, options.toBundle());
                }
            });
            // Auto-placed specs let the grid's column count decide where each leader lands.
            frame.addView(leaderView, new GridLayout.LayoutParams(teamRowSpec, teamColumnSpec));
        }
        frame.setVisibility(View.VISIBLE);
    }

	private void populateLeaders(GridLayout frame, ArrayList<LeaderGraphStatValue> leaders)
	{
		frame.removeAllViews();
		
		for (LeaderGraphStatValue leaderStat : leaders)
		{
			// Inflated without a parent, so the cell takes GridLayout's default params when added.
			View leaderView = this.inflate.inflate(R.layout.leader_view, null);

			// Only the away leader of each stat is shown, with the stat title as its category.
			populateLeaderView(leaderView, leaderStat.awayLeader, leaderStat.title);

			frame.addView(leaderView);

		}
		
		frame.setVisibility(View.VISIBLE);
	}
	
	private void populateLeaderView(View leaderView, LeaderGraphStatValue.Leader leader, String category)
	{
		TextView name = (TextView) leaderView.findViewById( R.id.leader_view_player_name );
		name.setText( leader.name );
		
		TextView categoryView = (TextView) leaderView.findViewById( R.id.leader_view_category );
		categoryView.setText( category );
		
		TextView stat0 = (TextView) leaderView.findViewById( R.id.leader_view_stat_primary);
		stat0.setText( leader.stat0Text );
		
		TextView stat1 = (TextView) leaderView.findViewById(  R.id.leader_view_stat_secondary);
		stat1.setText( leader.stat1Text );
		
		/**
		 * Use the cached player image if there is one, otherwise load it
		 */
		ImageView imageView = (ImageView) leaderView.findViewById( R.id.leader_view_thumb);
		// A cache hit sets the bitmap at once; otherwise the image is fetched asynchronously.
		if (ImageCache.containsImageForUrl(leader.imageUrl))
		{
			imageView.setImageBitmap(ImageCache.cachedImageForUrl(leader.imageUrl));
		}
		else
		{
			// The ImageView travels as listenerData and is cast back in the callback;
			// setImageBitmap is posted with runOnUiThread so the view is touched on the UI thread
			// whatever thread delivers the bitmap.
			ImageCache.retreiveImage(mainHandler, leader.imageUrl, new ImageCache.ImageCacheListener()
			{
				@Override
				public void onImageRetreived(String url, final Bitmap bm, Object listenerData) 
				{	
					final ImageView v = (ImageView)listenerData;
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							v.setImageBitmap(bm);
						}
					});
				}}, imageView);
		}

		// The tag carries the leader to onClick, which recognises leader cells by this tag's type.
		leaderView.setTag(leader);
		leaderView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		// The stats and roster branches launch the same screens as those buttons' own listeners;
		// tagged leader cells open PlayerActivity with their thumbnail as shared element. The base
		// onClick runs after whichever branch applies.
		if(v.equals(buttonStats))
		{
			Intent intent = new Intent(this, TeamStatisticsActivity.class);
			intent.putExtra("team stats activity extra team id", teamId);
			startActivity(intent);
		}
		else if(v.equals(buttonRoster))
		{
            Intent intent = new Intent(this, RedesignedSortRosterActivity.class);
            intent.putExtra(RedesignedSortRosterActivity.EXTRA_TEAM_ID, teamId);
            startActivity(intent);
		}
		else if(v.getTag() != null && v.getTag() instanceof LeaderGraphStatValue.Leader) {
			LeaderGraphStatValue.Leader leader = (LeaderGraphStatValue.Leader) v.getTag();
			Intent playerIntent = PlayerActivity.getIntent(this, leader.id);
			ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
				TeamActivity.this,
					v.findViewById( R.id.leader_view_thumb ), "playerImage"
			);

			playerIntent.putExtra(TabletPlayerActivity.IMAGE_URL, leader.imageUrl);
			startActivity(playerIntent, options.toBundle());
		}
		super.onClick(v);
	}

	@Override
	protected String getAdobePageDetail() {
		// Requires teamData to be loaded; the team name becomes the page detail.
		return this.teamData.name;
	}

	@Override
	public HashMap<String, String> getLoadedAdobeExtraVars() {
		// Returns a fresh empty map on each call, so no extra variables are supplied.
		return new HashMap<String, String>();
	}

	@Override
	public void onBackPressed() {
		// Application callbacks get the first chance; super.onBackPressed runs only when they
		// return false or the application does not implement YinzLifecycleCallbacks.
		if (getApplicationContext() instanceof YinzLifecycleCallbacks) {
			if (getApplicationContext() instanceof YinzLifecycleCallbacks) {
				if (!((YinzLifecycleCallbacks) getApplicationContext()).onBackPressed(this)) {
					super.onBackPressed();
				}
			}
			else {
				super.onBackPressed();
			}
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// Forwarded to the application callbacks after the base handling.
		if(getApplicationContext() instanceof  YinzLifecycleCallbacks) {
			((YinzLifecycleCallbacks)getApplicationContext()).onConfigurationChanged(configuration);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after super, along with this activity, when the application implements
		// YinzLifecycleCallbacks.
		if((getApplicationContext()) instanceof  YinzLifecycleCallbacks) {
			((YinzLifecycleCallbacks)getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
		}
	}
}
