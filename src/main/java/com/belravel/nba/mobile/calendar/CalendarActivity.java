/*
 * Shows a team's game schedule as a month grid with a detail panel for the selected day, and can
 * subscribe the device calendar to that schedule. onCreate reads the team and optional colors from
 * the intent and sizes the cells. The loading base class supplies the feed, loadWithNode wraps it
 * in GameCalendarData, and populate picks the month and day. The CalendarView then calls getDay
 * for each cell and selectDay for the chosen day. onClick routes every tap using the shared fields
 * data, button and watchButton and the ScheduleGame stored in view tags. addToCalendar works
 * through account and permission requests, and onRequestPermissionsResult calls it again after
 * each grant.
 */
package com.belravel.nba.mobile.calendar;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.calendar.CalendarAdapter;
import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.common.android.ui.calendar.OnCalendarChangeListener;
import com.belravel.common.android.ui.calendar.OnCalendarClickListener;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache.ImageCacheListener;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.application.YinzLifecycleCallbacks;
import com.belravel.nba.mobile.calendar.data.CalendarData;
import com.belravel.nba.mobile.calendar.data.Event.EventDate;
import com.belravel.nba.mobile.calendar.data.GameCalendarData;
import com.belravel.nba.mobile.calendar.sync.CalendarSyncListener;
import com.belravel.nba.mobile.calendar.sync.CalendarUpdateSyncAdapter;
import com.belravel.nba.mobile.calendar.sync.CalendarUpdateSyncReceiver;
import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.NCAABoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame.Type;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The activity acts as the CalendarView's adapter and its change and click listener, as the
 * image-cache listener for logos and as the permission-result callback, so every callback comes
 * back to this one instance and its shared fields.
 */
public class CalendarActivity extends LoadingActivity implements OnClickListener, CalendarAdapter, OnCalendarChangeListener, OnCalendarClickListener, ImageCacheListener, ActivityCompat.OnRequestPermissionsResultCallback {
	/** EXTRAS **/
	public static final String EXTRA_TEAM						 			
	= "CalendarActivity team data";
	/**
	 * Optional int color that replaces R.color.cal_primary; getDay paints home-game cells of the
	 * shown month with it.
	 */
	public static final String PRIMARY_OPTIONAL						 			
	= "CalendarActivity optional primary color";
	/**
	 * Optional int color that replaces R.color.cal_secondary; getDay paints away-game cells of the
	 * shown month with it.
	 */
	public static final String SECONDARY_OPTIONAL						 			
	= "CalendarActivity optional secondary color";
	/** LAYOUT ELEMENTS **/
	protected	CalendarView calendar;
	/**
	 * Holds the detail view for the selected day; selectDay empties it before adding a new one, so
	 * it never holds more than one.
	 */
	protected	FrameLayout detail_frame;
	/**
	 * Assigned only in the D-League build for games not yet played, and left pointing at the last
	 * such detail view; onClick finds watch taps by comparing against it.
	 */
	protected View watchButton;
	protected	ImageView imageButton;
	/**
	 * Set again on each selectDay to the button of the new detail view; onClick recognises taps by
	 * equality with this field and reads the game from its tag.
	 */
	protected	FontButton button;

	/**
	 * Set in populateTitlebar; the arrows stay disabled and the download and list buttons stay
	 * hidden until populate runs with data.
	 */
	protected   	View buttonDecrementMonth,buttonIncrementMonth,calDownloadButton,listViewSwitchButton;

	/** DATA **/
	protected		CalendarData data;
	protected		SimpleDateFormat monthNameFormat;
	protected		SimpleDateFormat detailDateFormat;
	/**
	 * Cell size in pixels, computed once in onCreate. On a phone whose display is 1080 wide, each
	 * cell is 1080/7 = 154 px; getDay makes phone cells square from the width alone.
	 */
	protected int CAL_CELL_WIDTH = 0, CAL_CELL_HEIGHT = 0;
	/**
	 * Background colors for home (primary) and away (secondary) game cells, taken from intent
	 * extras or color resources.
	 */
	int primaryColor, secondaryColor;


	/**
	 * getSyncAccount and addToCalendar send these codes, and onRequestPermissionsResult treats all
	 * three the same way: a grant retries addToCalendar.
	 */
	private static final int REQUEST_GET_ACCOUNTS = 1, REQUEST_WRITE_CALENDAR = 2, REQUEST_READ_CALENDAR = 3;
	/**
	 * Team from the intent extra; it may be null, and then getLoadingId returns an empty id.
	 */
	private Team team;


	/** LIFECYCLE **/
	protected boolean firstLoad = true;
	/**
	 * Every field the rendering code reads (colors, date formats, cell sizes) is assigned before
	 * super.onCreate, so they are already set if the base class builds views during its own
	 * onCreate.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		// getSerializableExtra returns null when the extra is missing, which later null checks on
		// team allow for.
		team = (Team)getIntent().getSerializableExtra(EXTRA_TEAM);
		//primaryColor and secondaryColors
		if(getIntent().hasExtra(PRIMARY_OPTIONAL))
			primaryColor = getIntent().getIntExtra(PRIMARY_OPTIONAL, Color.BLACK);
		else
			primaryColor = ContextCompat.getColor(this, R.color.cal_primary);
		// Each color falls back to its resource only when the extra is absent; when it is present,
		// its int value is used as it is.
		if(getIntent().hasExtra(SECONDARY_OPTIONAL))
			secondaryColor = getIntent().getIntExtra(SECONDARY_OPTIONAL, Color.WHITE);
		else
			secondaryColor = ContextCompat.getColor(this, R.color.cal_secondary);

		// Full month name plus four-digit year in the default locale; onMonthChanged uses it for
		// the title.
		monthNameFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
		detailDateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
		// On a landscape tablet both sizes come from the display height: width = height/7 and
		// height = height/8. A 1600 px height gives 228 x 200 px cells. Otherwise width = width/7
		// and height = height/7.
		if(Config.isTABLET && isLandscapeOrientation())
		{
			CAL_CELL_WIDTH = (int) (Config.DISPLAY_HEIGHT/7f);
			CAL_CELL_HEIGHT = (int) (Config.DISPLAY_HEIGHT/8f);
		} else {
			CAL_CELL_WIDTH = (int) (Config.DISPLAY_WIDTH/7f);
			CAL_CELL_HEIGHT = (int) (Config.DISPLAY_HEIGHT/7f);
		}


		// Colors, formats and cell sizes must already be set at this point, because the base class
		// drives loading and view creation from here.
		super.onCreate(savedInstanceState);
		// Forwards the creation event only when the Application object implements
		// YinzLifecycleCallbacks; the back, configuration and result hooks below follow the same
		// pattern.
		if(getApplicationContext() instanceof YinzLifecycleCallbacks){
			((YinzLifecycleCallbacks)getApplicationContext()).onCreate(this,savedInstanceState);
		}
	}

	/**
	 * Inflates the layout and wires this activity to the calendar view as listener and adapter, so
	 * the view asks getDay for its cells.
	 */
	protected void populateViews()
	{
		setContentView(R.layout.calendar_activity);

		calendar = (CalendarView) findViewById(R.id.calendar_calendar);
		// If the layout has no calendar view, no listeners or adapter are attached. Later code
		// that calls calendar directly still expects it to be there.
		if(calendar!=null) {
			calendar.setOnCalendarChangeListener(this);
			calendar.setOnCalendarClickListener(this);
			calendar.setCalendarAdapter(this);
		}
		// Only the frame is kept here; selectDay fills it later.
		detail_frame = (FrameLayout) findViewById(R.id.calendar_detail_frame);
	}

	/**
	 * Adds month arrows and the download and list buttons to the right side of the title bar, each
	 * clicked through onClick.
	 */
	protected void populateTitlebar()
	{
		super.populateTitlebar();

		View titleBarRight = inflate.inflate(R.layout.titlebar_split_arrows, null);

		titlebar.setRightView(titleBarRight);

		buttonDecrementMonth = titleBarRight.findViewById(R.id.titlebar_arrows_left);
		buttonDecrementMonth.setOnClickListener(this);
		// Kept disabled until populate runs, because onClick calls data.hasEventBeforeMonth and
		// data.hasEventAfterMonth, which need loaded data.
		buttonDecrementMonth.setEnabled(false);

		buttonIncrementMonth = titleBarRight.findViewById(R.id.titlebar_arrows_right);
		buttonIncrementMonth.setOnClickListener(this);
		buttonIncrementMonth.setEnabled(false);

		calDownloadButton = titleBarRight.findViewById(R.id.titlebar_download_button);
		calDownloadButton.setOnClickListener(this);
		// populate shows this only when the app customization enables schedule download; the list
		// button shares that switch.
		calDownloadButton.setVisibility(View.GONE);

		listViewSwitchButton = titleBarRight.findViewById(R.id.titlebar_listview_button);
		listViewSwitchButton.setOnClickListener(this);
		listViewSwitchButton.setVisibility(View.GONE);
	}

	/** FEED LOADING **/
	protected String getLoadingId()
	{		
		// An empty id stands for "no team" when the activity was started without EXTRA_TEAM.
		if(team == null)
			return "";
		else
			return team.id;
	}

	/**
	 * Always builds a GameCalendarData, which the casts in getDay and selectDay depend on.
	 */
	protected void loadWithNode(Node node) {		
		data = new GameCalendarData(node);
	}

	/**
	 * String resource naming the calendar feed path for the base loader.
	 */
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_CALENDAR;
	}

	/** DATA POPULATION **/
	protected void populate() {		
		// Runs before invalidateDays so the cells are redrawn for the month that may have just
		// changed.
		selectNextMonthWithGame();		
		calendar.invalidateDays();

		// Activate prev/next month arrows
		buttonIncrementMonth.setEnabled(true);
		buttonDecrementMonth.setEnabled(true);
		// Debug trace written each time the data is populated.
		DLog.v("In populate of CalendarActivity");
		// On first load select the next upcoming game day; if there is none,
		// select the latest day with a game
		if (firstLoad && data.getNextFutureEvent() != null)
		{
			// firstLoad is cleared only once a day gets selected. If the data has no next or
			// latest event, it stays true and the next populate tries again.
			calendar.selectDay(data.getNextFutureEvent().date_cal);
			firstLoad = false;
		} else if (firstLoad && data.getLatestEvent() != null)
		{
			// Fallback for a season that is over: select the most recent game day.
			calendar.selectDay(data.getLatestEvent().date_cal);
			firstLoad = false;
		}
		// The list-view button is shown together with the download button under the same
		// customization check.
		if(calDownloadButton != null && getAppCustomizations().includeScheduleDownloadOnCalendarActivity()) {
			calDownloadButton.setVisibility(View.VISIBLE);
			listViewSwitchButton.setVisibility(View.VISIBLE);
		}
	}

	/** CALENDAR UI POPULATION **/
	public View getDay(GregorianCalendar date, boolean thisMonth, boolean selectedDay, boolean isToday) {		
		// Returns null before any data has loaded.
		if(data == null) return null;
		// Inflates a new cell for each call, with no reuse of earlier views.
		View item = inflate.inflate(R.layout.calendar_day, null);
		if(Config.isTABLET){
			// Tablet cells use the rectangular width x height from onCreate; phone cells are width
			// x width squares.
			item.setLayoutParams(new RelativeLayout.LayoutParams(CAL_CELL_WIDTH, CAL_CELL_HEIGHT));
		}else{
			item.setLayoutParams(new RelativeLayout.LayoutParams(CAL_CELL_WIDTH,CAL_CELL_WIDTH));
		}
		// Safe only because loadWithNode always creates GameCalendarData.
		GameCalendarData cal_data = (GameCalendarData)data;		
		// Wraps the cell's date as an EventDate key, which is what the calendar data is looked up
		// by.
		EventDate display_date = new EventDate(date);		
		boolean hasEvent = cal_data.containsKey(display_date);		
		// game is null when hasEvent is false; everything after this that reads game is guarded by
		// hasEvent.
		ScheduleGame game = cal_data.get(display_date);

		// Chooses the "in" or "out" day-number label by whether the date belongs to the month
		// shown, and hides the event, home and away date labels.
		if(thisMonth) {
			item.setBackgroundResource(R.drawable.cal_cell_in_mob);
			format.formatTextView(item, R.id.calendar_day_date_in, date.get(GregorianCalendar.DAY_OF_MONTH)+"");
			format.setViewVisibility(item, R.id.calendar_day_date_in, View.VISIBLE);
			format.setViewVisibility(item, R.id.calendar_day_date_out, View.GONE);
			format.setViewVisibility(item, R.id.calendar_day_date_event, View.GONE);
			format.setViewVisibility(item, R.id.calendar_day_date_home, View.GONE);
			format.setViewVisibility(item, R.id.calendar_day_date_away, View.GONE);
		} else {
			item.setBackgroundResource(R.drawable.cal_cell_out_mob);
			format.formatTextView(item, R.id.calendar_day_date_out, date.get(GregorianCalendar.DAY_OF_MONTH)+"");
			format.setViewVisibility(item, R.id.calendar_day_date_in, View.GONE);
			format.setViewVisibility(item, R.id.calendar_day_date_out, View.VISIBLE);
			format.setViewVisibility(item, R.id.calendar_day_date_event, View.GONE);
			format.setViewVisibility(item, R.id.calendar_day_date_home, View.GONE);
			format.setViewVisibility(item, R.id.calendar_day_date_away, View.GONE);
		}

		// The markers use INVISIBLE rather than GONE, so they keep their space in the cell layout.
		format.setViewVisibility(item, R.id.calendar_day_selected, selectedDay ? View.VISIBLE : View.INVISIBLE);
		format.setViewVisibility(item, R.id.calendar_day_today, isToday ? View.VISIBLE : View.INVISIBLE);
		// Hides every result and opponent label first; the hasEvent branch below turns the
		// relevant ones back on.
		format.setViewVisibility(item, R.id.calendar_day_result_home, View.INVISIBLE);
		format.setViewVisibility(item, R.id.calendar_day_opponent_home, View.INVISIBLE);
		format.setViewVisibility(item, R.id.calendar_day_result_away, View.INVISIBLE);
		format.setViewVisibility(item, R.id.calendar_day_opponent_away, View.INVISIBLE);
		format.setViewVisibility(item, R.id.calendar_day_result_out, View.INVISIBLE);
		format.setViewVisibility(item, R.id.calendar_day_opponent_out, View.INVISIBLE);
		format.setViewVisibility(item, R.id.calendar_day_date_away, View.INVISIBLE);
		format.setViewVisibility(item, R.id.calendar_day_date_home, View.INVISIBLE);

		// Cells outside the month always use the out drawable, even on game days. In-month game
		// cells get a solid color: primary for home, secondary for away.
		if(!thisMonth) {
			item.setBackgroundResource(R.drawable.cal_cell_out_mob);
		} else if(!hasEvent) {
			item.setBackgroundResource(R.drawable.cal_cell_in_mob);
		} else if(game.home){ 
			item.setBackgroundColor(primaryColor);
		} else {
			item.setBackgroundColor(secondaryColor);
		}
		if (hasEvent)
		{
			// The game object goes into the tag so that taps on this cell reach the game branch of
			// onClick.
			item.setTag(game);
			if(!thisMonth)
			{
				// The opponent code shows in the out, home or away label, and away games get an
				// "@" prefix.
				format.formatTextView(item, R.id.calendar_day_opponent_out, game.opponentTriCode);
				format.formatTextView(item, R.id.calendar_day_date_out, date.get(GregorianCalendar.DAY_OF_MONTH)+"");
			}
			else if(game.home)
			{
				format.formatTextView(item,  R.id.calendar_day_opponent_home, game.opponentTriCode);
				format.formatTextView(item,  R.id.calendar_day_date_home, date.get(GregorianCalendar.DAY_OF_MONTH)+"");
			}
			else
			{
				format.formatTextView(item, R.id.calendar_day_opponent_away, "@" + game.opponentTriCode);
				format.formatTextView(item, R.id.calendar_day_date_away, date.get(GregorianCalendar.DAY_OF_MONTH)+"");
			}			

			// Finished games show the result. A trailing "/OT" is removed to save space, so
			// "110-104/OT" becomes "110-104".
			if ( game.type == Type.FINAL )
			{
				String result = game.result;
				if (game.result.endsWith("/OT"))
					result = game.result.substring(0,  game.result.length() - 3);
				if (!thisMonth)
				{
					format.formatTextView(item,  R.id.calendar_day_result_out, result);
				}
				else if (game.home)
				{
					format.formatTextView(item, R.id.calendar_day_result_home, result);
				}
				else  
				{
					format.formatTextView(item, R.id.calendar_day_result_away, result);
				}

			}
			else
			{
				// Unplayed games show the preformatted start time in the same slot where a result
				// would go.
				String time_formatted = game.time_formatted;
				if (!thisMonth)
					format.formatTextView(item,  R.id.calendar_day_result_out, time_formatted);
				else if (game.home)
					format.formatTextView(item, R.id.calendar_day_result_home, time_formatted);
				else
					format.formatTextView(item, R.id.calendar_day_result_away, time_formatted);
			}
			// Final visibility pass for game days. The in-month day number is hidden. The home and
			// away result and opponent labels switch on game.home alone, and the out labels switch
			// on thisMonth.
			format.setViewVisibility(item, R.id.calendar_day_date_in, View.GONE);  
			format.setViewVisibility(item, R.id.calendar_day_date_out, (thisMonth) ? View.GONE : View.VISIBLE);
			format.setViewVisibility(item, R.id.calendar_day_date_home, (thisMonth && game.home) ? View.VISIBLE : View.GONE);
			format.setViewVisibility(item, R.id.calendar_day_date_away, (thisMonth && game.home) ? View.GONE : View.VISIBLE);
			format.setViewVisibility(item, R.id.calendar_day_date_out,  (!thisMonth) ? View.VISIBLE : View.GONE);
			format.setViewVisibility(item, R.id.calendar_day_result_home, game.home ? View.VISIBLE : View.INVISIBLE);
			format.setViewVisibility(item, R.id.calendar_day_opponent_home, game.home ? View.VISIBLE : View.INVISIBLE);
			format.setViewVisibility(item, R.id.calendar_day_result_away, (game.home) ? View.INVISIBLE : View.VISIBLE);
			format.setViewVisibility(item, R.id.calendar_day_opponent_away, (game.home) ? View.INVISIBLE : View.VISIBLE);
			format.setViewVisibility(item, R.id.calendar_day_result_out, (thisMonth) ? View.INVISIBLE : View.VISIBLE);
			format.setViewVisibility(item, R.id.calendar_day_opponent_out, (thisMonth) ? View.INVISIBLE : View.VISIBLE);
		}
		else
		{
			// A non-game tag, so onClick's ScheduleGame checks ignore taps on days without a game.
			item.setTag("BYE");
		}

		return item;

	}

	/**
	 * The CalendarView calls this when a day is selected. It rebuilds the detail panel from the
	 * game on that date, or hides the panel when there is none.
	 */
	public void selectDay(final GregorianCalendar date) {
		if(data == null) return;
		// The frame is cleared first so the detail for the earlier day is gone before anything new
		// is added.
		detail_frame.removeAllViews();

		final View detailView;
		// This local shadows the field with the cast type for the rest of the method.
		GameCalendarData data = (GameCalendarData)this.data;		
		EventDate display_date = new EventDate(date);		
		boolean hasEvent = data.containsKey(display_date);		
		final ScheduleGame game = data.get(display_date);	

		// Days without a game leave button and watchButton as they were and only hide the panel.
		if (!hasEvent )
		{
			detail_frame.setVisibility(View.GONE);
		}

		else 
		{
			View    v;
			// Finished games use the final layout, with scores; other games use the upcoming
			// layout, with records, tickets and broadcasts.
			if ( game.type == Type.FINAL )	
			{
				// The item view inside the inflated layout gets the game tag and click listener at
				// the end of the method.
				detailView = inflate.inflate(R.layout.calendar_detail_view_final, null);
				v = detailView.findViewById(R.id.calendar_item_view);
				parseGameResults(game.result);
				String      homeTeamName = "", awayTeamName = "",
						         homeLogo = "",  awayLogo = "";
				// In the default build the own team is the home side when game.home is true and
				// the opponent is away. NCAA takes logos from feed URLs and the name from
				// R.string.team_name. NBL puts the two teams on the opposite sides.
				if (game.home)
				{
					awayTeamName = game.opponent.toUpperCase();
					if(Config.isNCAAApp())
						awayLogo = game.opponentLogoUrl;
					else if(Config.isNBLApp()){
						awayLogo = LogoFactory.logoUrl(data.team.triCode,LogoFactory.BackgroundType.LIGHT);
						awayTeamName = data.team.name.toUpperCase();
					}else
						awayLogo = LogoFactory.logoUrl(game.opponentTriCode,LogoFactory.BackgroundType.LIGHT);


					if(Config.isNCAAApp()){
						homeTeamName = getResources().getString(R.string.team_name);
						homeLogo = game.homeLogoUrl;
					}else if(Config.isNBLApp()){
						homeTeamName = game.opponent.toUpperCase();
						homeLogo = LogoFactory.logoUrl(game.opponentTriCode,LogoFactory.BackgroundType.LIGHT);
					}else{
						homeTeamName = data.team.name.toUpperCase();
						homeLogo = LogoFactory.logoUrl(data.team.triCode,LogoFactory.BackgroundType.LIGHT);
					}

				}
				else
				{
					homeTeamName = game.opponent.toUpperCase();
					if(Config.isNCAAApp()){
						awayTeamName = getResources().getString(R.string.team_name);
						awayLogo = game.homeLogoUrl;
						homeLogo = game.opponentLogoUrl;
					}else if(Config.isNBLApp()){
						homeTeamName = data.team.name.toUpperCase();
						homeLogo = LogoFactory.logoUrl(data.team.triCode,LogoFactory.BackgroundType.LIGHT);
						awayLogo = LogoFactory.logoUrl(game.opponentTriCode,LogoFactory.BackgroundType.LIGHT);
						awayTeamName  = game.opponent.toUpperCase();
					}else{
						awayTeamName = data.team.name.toUpperCase();
						awayLogo = LogoFactory.logoUrl(data.team.triCode,LogoFactory.BackgroundType.LIGHT);
						homeLogo = LogoFactory.logoUrl(game.opponentTriCode,LogoFactory.BackgroundType.LIGHT);
					}
				}
				// The left column is the away side and the right column is the home side, matching
				// the logo placement in onImageRetreived.
				format.formatTextView(v, R.id.schedule_item_left_team, awayTeamName);
				format.formatTextView(v, R.id.schedule_item_right_team, homeTeamName);
				// Shows the away score on the left and the home score on the right.
				format.formatTextView(v, R.id.schedule_item_left_team_record, game.awayScore);
				format.formatTextView(v, R.id.schedule_item_right_team_record, game.homeScore);
				format.formatTextView(v, R.id.schedule_item_left_time, game.date_formatted);  //game date
				format.formatTextView(v, R.id.schedule_item_right_time, game.gameStateString); //final/ot

				// A cached logo is shown at once. Otherwise the view is hidden and fetched in the
				// background with the game passed along, and onImageRetreived later decides which
				// side it goes to.
				if (ThumbnailCache.containsImageForUrl(awayLogo))
					format.formatImageView(v, R.id.schedule_item_logo_left, ThumbnailCache.cachedImageForUrl(awayLogo) );
				else
				{
					format.setViewVisibility(v, R.id.schedule_item_logo_left, View.INVISIBLE);
					ThumbnailCache.retreiveImage(mainHandler, awayLogo,this, game);
				}
				if (ThumbnailCache.containsImageForUrl(homeLogo))
					format.formatImageView(v, R.id.schedule_item_logo_right, ThumbnailCache.cachedImageForUrl(homeLogo) );
				else
				{
					format.setViewVisibility(v, R.id.schedule_item_logo_right, View.INVISIBLE);
					ThumbnailCache.retreiveImage(mainHandler, homeLogo, this,game);
				}
				// The final layout hides the box-score button; box scores are opened by tapping
				// the tagged item view instead.
				button = (FontButton) detailView.findViewById(R.id.calendar_detail_button);
				button.setText("VIEW BOX SCORE");
				button.setVisibility( View.GONE );
			}
			else
			{   //not final, item is not yet played
				// Upcoming game: the layout also carries team records, broadcasts and ticket or
				// watch actions.
				detailView = inflate.inflate(R.layout.calendar_detail_view, null);
				v = detailView.findViewById(R.id.calendar_item_view);
				String   homeTeamName = "",  awayTeamName = "",  homeLogo = "", awayLogo = "",
						homeTeamRecord = "", awayTeamRecord = "";
				// The own team's record comes from data.team and the opponent's record from the
				// game, both placed by home or away side.
				if (game.home)
				{
					awayTeamName   = game.opponent.toUpperCase();
					awayTeamRecord = game.opponentRecord;
					homeTeamRecord = data.team.record;
					if(Config.isNCAAApp())
					{
						awayLogo = game.opponentLogoUrl;
						homeTeamName = getResources().getString(R.string.team_name);
						homeLogo = game.homeLogoUrl;
					}else{
						awayLogo = LogoFactory.logoUrl(game.opponentTriCode,LogoFactory.BackgroundType.LIGHT);
						homeTeamName = data.team.name.toUpperCase();
						homeLogo = LogoFactory.logoUrl(data.team.triCode,LogoFactory.BackgroundType.LIGHT);
					}

				}			
				else
				{
					homeTeamName   = game.opponent.toUpperCase();
					homeTeamRecord = game.opponentRecord;
					awayTeamRecord = data.team.record;
					if(Config.isNCAAApp())
					{
						homeLogo = game.opponentLogoUrl;
						awayTeamName = getResources().getString(R.string.team_name);
						awayLogo = game.homeLogoUrl;
					}else{
						homeLogo = LogoFactory.logoUrl(game.opponentTriCode,LogoFactory.BackgroundType.LIGHT);
						awayTeamName = data.team.name.toUpperCase();
						awayLogo = LogoFactory.logoUrl(data.team.triCode,LogoFactory.BackgroundType.LIGHT);
					}
				}
				if(Config.isNBLApp()){
					format.formatTextView(v, R.id.schedule_item_left_team_record, homeTeamRecord);
					format.formatTextView(v, R.id.schedule_item_right_team_record, awayTeamRecord);
				}else{
					format.formatTextView(v, R.id.schedule_item_right_team_record, homeTeamRecord,true);
					format.formatTextView(v, R.id.schedule_item_left_team_record, awayTeamRecord,true);
				}

				// Left side: away team name, record, game date and broadcast text.
				format.formatTextView(v, R.id.schedule_item_left_team, awayTeamName);
				format.formatTextView(v, R.id.schedule_item_left_team_record, awayTeamRecord);
				format.formatTextView(v, R.id.schedule_item_left_time, game.date_formatted);  //game date
				format.formatTextView(v, R.id.schedule_item_left_tv, game.broadcasts,true);


				// Right side: home team name, record and start time.
				format.formatTextView(v, R.id.schedule_item_right_team, homeTeamName);
				format.formatTextView(v, R.id.schedule_item_right_team_record, homeTeamRecord);
				format.formatTextView(v, R.id.schedule_item_right_time, game.time_formatted);

				// Only NRL and NBL builds put a "v" between the logos.
				if(Config.isNRLApp()|| Config.isNBLApp())
					format.formatTextView(v, R.id.schedule_item_logo_divider, "v");

				// Same cache-or-fetch path for the logos as in the final layout.
				if (ThumbnailCache.containsImageForUrl(awayLogo))
					format.formatImageView(v, R.id.schedule_item_logo_left, ThumbnailCache.cachedImageForUrl(awayLogo) );
				else
				{
					format.setViewVisibility(v, R.id.schedule_item_logo_left, View.INVISIBLE);
					ThumbnailCache.retreiveImage(mainHandler, awayLogo, this,game);
				}
				if (ThumbnailCache.containsImageForUrl(homeLogo))
					format.formatImageView(v, R.id.schedule_item_logo_right, ThumbnailCache.cachedImageForUrl(homeLogo) );
				else
				{
					format.setViewVisibility(v, R.id.schedule_item_logo_right, View.INVISIBLE);
					ThumbnailCache.retreiveImage(mainHandler, homeLogo,this, game);
				}

				{
					// Either ticket view may be missing from the layout, so both start hidden
					// behind null checks.
					button = (FontButton) detailView.findViewById(R.id.tickets_button);
					imageButton = (ImageView)detailView.findViewById(R.id.tickets_img_button);
					if(imageButton != null)
						imageButton.setVisibility(View.GONE);
					if(button != null)
						button.setVisibility( View.GONE );
					// Feed-defined buttons replace the plain tickets button. IMAGE entries fill
					// the image button, and all other entries share the single text button, so
					// when there are several, the last title wins.
					if(!game.itemButton.isEmpty()){
						for(final BoxScoreData.HeadlineButton headlineButton : game.itemButton){
							switch(headlineButton.type){
								case IMAGE:{
									imageButton.setVisibility(View.VISIBLE);
									// Picasso loads the remote image resized to fit the image
									// button's bounds.
									Picasso.get().load(headlineButton.ImageURL).fit().into(imageButton);
									imageButton.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Links resolved inside the app are turned into an
											// intent without being launched and then started here.
											// Other URLs go to an external ACTION_VIEW.
											if(headlineButton.ycUrl!= null){
												if(headlineButton.ycUrl.isYCLink()) {
													startActivity(YCUrlResolver.get().resolveUrl(headlineButton.ycUrl, CalendarActivity.this, URLResolver.LaunchType.DO_NOT_LAUNCH));
												}else {
													Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(headlineButton.ycUrl.toStringUrl()));
													startActivity(i);
												}
											}
										}
									});
									break;
								}
								default:{
									button.setVisibility(View.VISIBLE);
									button.setText(headlineButton.title);
									button.setTag(game);
									button.setOnClickListener(this);
									break;
								}
							}
						}
					}else {
						// Without feed buttons, the tickets button is shown only when the game has
						// a tickets link, and onClick opens tickets_url.
						if (imageButton != null)
							imageButton.setVisibility(View.GONE);
						button.setVisibility(game.has_tickets_link ? View.VISIBLE : View.GONE);
						button.setText(game.tickets_label);
						button.setTag(game);
						button.setOnClickListener(this);
					}
					// D-League only: a watch button for the first media item of the game. A
					// youtube logo is shown next to it when a drawable with that name exists.
					if (Config.isNBADLeagueApp())
					{
						watchButton = detailView.findViewById(R.id.watch_button);
						boolean hasWatchButton = game.mediaList != null && !game.mediaList.isEmpty();
						if (!hasWatchButton)
						{
							watchButton.setVisibility(View.GONE);
						}
						else
						{
							watchButton.setOnClickListener(this);
							watchButton.setTag(game);
							watchButton.setVisibility(View.VISIBLE);
							MediaItem featuredItem = game.mediaList.get(0);
							format.formatTextView(detailView, R.id.watch_button_label, featuredItem.title);
							// A resource id is treated as missing unless it is positive.
							int youtubeDrawable = ResourceCache.retrieveDrawableResourceId(this, "youtube");
							ImageView logo = ((ImageView)detailView.findViewById(R.id.watch_button_logo_right));
							if (logo != null)
							{
								if (youtubeDrawable > 0)
								{
									logo.setImageDrawable(getResources().getDrawable(youtubeDrawable));
									logo.setVisibility(View.VISIBLE);
								}
								else
								{
									logo.setVisibility(View.GONE);
								}
							}
						}
					}
				}
			}

			// Both layouts end here. The button and the item view get the game tag and this
			// listener, so onClick can tell the tapped view and its game.
			button.setTag(game);
			button.setOnClickListener(this);
			v.setTag(game);
			v.setOnClickListener(this);
			v.setVisibility(View.VISIBLE);
			// The new detail view is added and then the frame is made visible, since an earlier
			// day without a game may have hidden it.
			detail_frame.addView(detailView);
			detail_frame.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Splits a result on spaces, then splits the first token on "-". "101-99 W" gives
	 * {"101","99"}. A null input, or a first token without exactly one "-", gives two empty
	 * strings.
	 */
	private String[] parseGameResults(String res)
	{
		String[] parsedScores = {"",""};
		if (res != null)
		{
			String[] q = res.split(" ");
			String scores = q[0];
			String[] s = scores.split("-");
			if (s.length == 2)
			{
				parsedScores[0] = s[0];
				parsedScores[1] = s[1];
			}
		}
		return parsedScores;
	}

	/**
	 * Called by the CalendarView when the month changes; sets the title-bar text to the formatted
	 * month and year.
	 */
	public void onMonthChanged(CalendarView calendar, GregorianCalendar month) {		
		String title = monthNameFormat.format(month.getTime());		
		titlebar.setCenterTitle(title);
	}

	public void onCalendarClick(CalendarView view, GregorianCalendar date) {
	}


	/** CLICK LISTENERS **/
	public void onClick(View view) {		
		// The arrows move only when data has an event before or after the current month. Otherwise
		// the tap falls through to the later branches and the month does not change.
		if(view.equals(buttonDecrementMonth) && data.hasEventBeforeMonth(calendar.getCurrentMonth())) {
			calendar.decrementMonth();
		} else if(view.equals(buttonIncrementMonth) && data.hasEventAfterMonth(calendar.getCurrentMonth())) {
			calendar.incrementMonth();
		} else if(calDownloadButton != null && view.equals(calDownloadButton)){
			if(data instanceof GameCalendarData){
				GameCalendarData gameCalendarData = (GameCalendarData)data;
				if(!TextUtils.isEmpty(gameCalendarData.scheduleDownloadUrl)){
					YCUrlResolver.get().resolveUrl(gameCalendarData.scheduleDownloadUrl, view.getContext());
					// This return and the clickthrough return below are the only paths that skip
					// super.onClick.
					return;
				}else{
					addToCalendar();
				}
			}else{
				addToCalendar();
			}
		}else if(listViewSwitchButton != null && view.equals(listViewSwitchButton)){
			// Opens the filterable list form of the schedule.
			startActivity(new Intent(this, FilterScheduleActivity.class));
		}else if(watchButton != null && view.equals(watchButton)) {
			// The tag was set in selectDay; it plays the first media item, the same one whose
			// title labels the button.
			ScheduleGame game = (ScheduleGame) watchButton.getTag();
			if(game.mediaList != null && !game.mediaList.isEmpty()) {
				MediaActivity.playMediaItem(this, game.mediaList.get(0),
						getResources().getString(R.string.analytics_res_major_video_vod));
			}
		}else if(button != null && view.equals(button)) {

			// The button's game decides the action: finished games open stats, and other games
			// open the tickets URL.
			ScheduleGame game = (ScheduleGame) button.getTag();
			if (game.type == Type.FINAL)
			{

				Intent intent = null;
				// The first matching build wins. An NCAA game with disable_boxscore skips the NCAA
				// box score and goes on to the later checks, ending at BoxScoreActivity unless one
				// of the league flags matches.
				if (Config.isNHLApp() || Config.isAHLApp())
				{
					intent = new Intent(this, GameStatsTabActivity.class);
					intent.putExtra("Game stats tab activity extra selected type", 0);
					intent.putExtra("Game stats tab activity extra game id", game.id);
				}
				else if (Config.isNCAAApp() && !game.disable_boxscore)
				{
					intent = new Intent(this, NCAABoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", game.id);
				}
				else if (Config.isNBAFeature() || Config.isMLSApp() || Config.isWNBAApp() || Config.isNBLApp()|| Config.isNHLApp())
				{
					intent = new Intent(this, GameStatsTabActivity.class);
					intent.putExtra("Game stats tab activity extra selected type", 0);
					intent.putExtra("Game stats tab activity extra game id", game.id);
				}
				else
				{
					intent = new Intent(this, BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", game.id);
				}
				super.startActivity(intent);
			}
			else
			{
				// Links the app can resolve itself are handled in-app. Anything else opens
				// WebActivity with the ticket URL, an upper-cased title and the analytics extras.
				YCUrl ycUrl = new YCUrl(game.tickets_url);
				if ( ycUrl.isYCLink() )
				{
					YCUrlResolver.get().resolveUrl(ycUrl,this);
				}
				else
				{
					Intent webIntent = new Intent(this, WebActivity.class);
					webIntent.putExtra("Web activity extra url", game.tickets_url);
					// Locale.US keeps the upper-casing free of locale-specific letter rules.
					webIntent.putExtra("Web activity extra title", game.tickets_label.toUpperCase(Locale.US) );
					webIntent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_tickets));
					webIntent.putExtra("Web activity extra analytics minor res", game.id);
					if(BelravelAccountManager.isUserAuthenticated()) {
						BelravelAccountManager.getUserEmail();
					}
					super.startActivity(webIntent);
				}
			}
		} else if(view.getTag() instanceof  ScheduleGame ){
			// Any other view carrying a game, such as the detail row or a calendar cell, opens the
			// card's clickthrough URL when there is one. Otherwise it uses the same routing by
			// build.
			ScheduleGame game = (ScheduleGame) view.getTag();
			if(!TextUtils.isEmpty(game.getCardData().getClickthroughURL() )){
				YCUrlResolver.get().resolveUrl(game.getCardData().getClickthroughURL(),this);
				return;
			}else {

				Intent intent = null;
				if (Config.isNHLApp() || Config.isAHLApp()) {
					intent = new Intent(this, GameStatsTabActivity.class);
					intent.putExtra("Game stats tab activity extra selected type", 0);
					intent.putExtra("Game stats tab activity extra game id", game.id);
				} else if (Config.isNCAAApp()) {
					intent = new Intent(this, NCAABoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", game.id);
				} else if (Config.isNBAFeature() || Config.isMLSApp() || Config.isWNBAApp() || Config.isNBLApp()|| Config.isNHLApp()) {
					intent = new Intent(this, GameStatsTabActivity.class);
					intent.putExtra("Game stats tab activity extra selected type", 0);
					intent.putExtra("Game stats tab activity extra game id", game.id);
				} else {
					intent = new Intent(this, BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", game.id);
				}
				super.startActivity(intent);
			}
		} else {
			Object rolloverObject = view.getTag();
			if(rolloverObject instanceof ScheduleGame) {
				ScheduleGame game = (ScheduleGame) rolloverObject;
				Intent intent = null;
				if(Config.isNHLApp() || Config.isAHLApp()) {
					intent = new Intent(this, GameStatsTabActivity.class);
					intent.putExtra("Game stats tab activity extra selected type", 0);
					intent.putExtra("Game stats tab activity extra game id", game.id);
				} else if(Config.isNCAAApp()) {
					intent = new Intent(this, NCAABoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", game.id);
				} else if(Config.isNBAFeature() || Config.isMLSApp() || Config.isWNBAApp() || Config.isNBLApp()|| Config.isNHLApp()) {
					intent = new Intent(this, GameStatsTabActivity.class);
					intent.putExtra("Game stats tab activity extra selected type", 0);
					intent.putExtra("Game stats tab activity extra game id", game.id);
				} else {
					intent = new Intent(this, BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", game.id);
				}
				super.startActivity(intent);
			}
		}
		// Every tap except the two early returns also reaches the base class handler.
		super.onClick(view);
	}

	/**
	 * Needs a sync account, then READ_CALENDAR, then WRITE_CALENDAR. Each missing permission
	 * triggers a request and a return, and onRequestPermissionsResult calls this method again
	 * after a grant, so with no permissions granted it takes up to three passes before the
	 * confirmation popup.
	 */
	private void addToCalendar(){
		try{
			// Returns null while GET_ACCOUNTS is still being requested; that case ends in the log
			// message below.
			final Account account = getSyncAccount();
			if(account != null && data != null && data instanceof GameCalendarData){
				GameCalendarData cal = (GameCalendarData)data;
				// The calendar is named after the team's full name followed by " Schedule", and
				// this name appears in both popups.
				final String calendarName = cal.team.fullName + " Schedule";
				// Taken before the sync starts; "View Events" later opens the device calendar at
				// this moment.
				final long nextEventTime = System.currentTimeMillis();

				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR}, REQUEST_READ_CALENDAR);
					return;
				}else if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, REQUEST_WRITE_CALENDAR);
					return;
				}
				Popup.actionPopup(this, "", "Subscribe to the calendar \"" + calendarName + "\"?", new Runnable() {
					@Override
					public void run() {
						postShowSpinner();
						// Disabled during the sync so the subscription can't be started twice. The
						// callback re-enables it through runOnUiThread so the view is changed on
						// the main thread.
						calDownloadButton.setEnabled(false);
						CalendarUpdateSyncAdapter.updateCalendar(CalendarActivity.this, account, new CalendarSyncListener() {
							@Override
							public void onCalendarSyncComplete(boolean success) {
								postHideSpinner();
								CalendarActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										calDownloadButton.setEnabled(true);
									}
								});
								if(success){
									Popup.actionPopup(CalendarActivity.this, "", "The calendar " + calendarName + " has been added", new Runnable() {
										@Override
										public void run() {
											// Builds the CalendarContract time URI with the
											// millisecond value appended; calendar apps open that
											// URI at the given time.
											Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
											builder.appendPath("time");
											ContentUris.appendId(builder, nextEventTime);
											Intent intent = new Intent(Intent.ACTION_VIEW)
													.setData(builder.build());
											startActivity(intent);
										}
									}, "View Events", new Runnable() {
										@Override
										public void run() {

										}
									}, "OK");
									// After a successful sync, the update receiver is enabled,
									// automatic sync is turned on for the app's ".provider"
									// authority and periodic updates are scheduled, so the
									// calendar keeps updating.
									ComponentName receiver = new ComponentName(CalendarActivity.this, CalendarUpdateSyncReceiver.class);
									PackageManager pm = CalendarActivity.this.getPackageManager();

									pm.setComponentEnabledSetting(receiver,
											PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
											PackageManager.DONT_KILL_APP);

									ContentResolver.setSyncAutomatically(account,
											CalendarActivity.this.getPackageName() + ".provider", true);


									CalendarUpdateSyncReceiver.scheduleCalendarUpdates(CalendarActivity.this);
								} else {
									// A failed sync reports only a generic error popup and changes
									// no sync settings.
									Popup.popup(CalendarActivity.this, "Error", "There was an error adding games to your calendar");
								}
							}
						}, 0, true);
					}
				}, "Subscribe", new Runnable() {
					@Override
					public void run() {


					}
				}, "Cancel");
			}else{
				// Reached when there is no account yet, for example while GET_ACCOUNTS is pending,
				// or when there is no game data.
				DLog.v("ERROR ADDING GAMES TO CALENDAR.  ACCOUNT IS NULL? " + (account==null) + ", DATA IS NULL " + (this.data == null));
			}
		}catch (Exception e){
			// Any exception during setup is logged and shown as the same error popup.
			DLog.e("Error adding games to calendar", e);
			Popup.popup(CalendarActivity.this, "Error", "There was an error adding games to your calendar");

		}
	}

	/**
	 * addAccountExplicitly returns true only when it created the account. Otherwise the existing
	 * account is looked up by type, which needs GET_ACCOUNTS. While that permission is being
	 * requested, the method returns null.
	 */
	public Account getSyncAccount(){
		Account newAccount = new Account(getString(R.string.CALENDAR_SYNC_ACCOUNT),getString(R.string.CALENDAR_SYNC_ACCOUNT_TYPE));

		// Get an instance of the Android account manager
		AccountManager mAccountManager = (AccountManager)getSystemService(Activity.ACCOUNT_SERVICE);

		// Add the sync account; if it already exists, look it up by type
		if(mAccountManager.addAccountExplicitly(newAccount,null,null)) {
			return newAccount;
		}else{
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_GET_ACCOUNTS);
			}else{
				// Takes the first account of the sync type.
				Account[] accounts = mAccountManager.getAccountsByType(getString(R.string.CALENDAR_SYNC_ACCOUNT_TYPE));
				if(accounts.length > 0){
					return accounts[0];
				}

			}
		}

		return null;
	}


	/**
	 * A grant for any of the three codes runs addToCalendar again, which goes on to the next
	 * missing permission. A denial or cancellation, where the arrays are empty, stops the flow.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case REQUEST_GET_ACCOUNTS:
			case REQUEST_WRITE_CALENDAR:
			case REQUEST_READ_CALENDAR:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					addToCalendar(); // retry now that the permission is granted
				}
				break;
		}
	}

	/** BELRAVEL WEB ACTIVITY **/
	protected Intent getIntentForWebActivity()
	{	
		// The base class starts web links with this intent.
		return new Intent(this, WebActivity.class);
	}

	/**
	 * Moves the calendar only when the current month has no events and a future event exists, and
	 * jumps to that event's month. Returns whether it moved.
	 */
	protected boolean selectNextMonthWithGame(){
		if(!data.hasEventInCurrentMonth() && data.getNextFutureEvent() != null) {
			calendar.setMonth(data.getNextFutureEvent().date_cal);
			return true;
		}
		return false;
	}


	@Override
	public void onImageRetreived(String url, Bitmap bm, Object rowObject) {
		// Called when a logo requested in selectDay arrives. The game passed with the request
		// decides which side it belongs to.
		if( rowObject instanceof ScheduleGame)
		{
			ScheduleGame game = (ScheduleGame) rowObject;
			View eventDetailGroup = findViewById(R.id.calendar_detail_frame);
			if ( eventDetailGroup != null )
			{
				View row = eventDetailGroup.findViewById(R.id.calendar_item_view);
				if(row != null && bm != null)
				{
					// Matches the URL against the opponent's logo, either the LogoFactory tri-code
					// URL or the feed URL. At home the opponent is on the left (away) side; away,
					// it is the own team's logo that goes left.
					boolean firstlogo = url.equals(LogoFactory.logoUrl(game.opponentTriCode,LogoFactory.BackgroundType.LIGHT)) || url.equals(game.opponentLogoUrl);
					boolean shouldPutImageInFirstView = game.home ? firstlogo : !firstlogo;
					int logoResourceId = shouldPutImageInFirstView ? R.id.schedule_item_logo_left : R.id.schedule_item_logo_right;
					format.formatImageView(row, logoResourceId, bm );
					format.setViewVisibility(row, logoResourceId, View.VISIBLE );
				}
				else
				{
					// A null bitmap or a missing row leaves the logo hidden.
					DLog.v("row or image is null!");
				}
			}
			else
			{
				DLog.v("detailGroup is null!");
			}

		}
	}


	/** ANALYTICS OVERRIDES **/
	@Override
	protected int getAnalyticsMajorResource() {
		// Analytics major resource for this screen.
		return R.string.analytics_res_major_calendar;
	}

	public String getAnalyticsMinorString()
	{
		// In the D-League build the team id is the analytics minor string; otherwise the base
		// class supplies it.
		if(Config.isNBADLeagueApp() && team != null && team.id != null)
		{
			return team.id;
		}
		else
		{
			return super.getAnalyticsMinorString();
		}
	}

	protected String getIntentExtraTitleKeyForWebActivity() {
		// These keys match the extras onClick puts on WebActivity intents for tickets.
		return "Web activity extra title";
	}

	protected String getIntentExtraUrlKeyForWebActivity() {
		return "Web activity extra url";
	}

	protected String getIntentExtraResourceMajorKeyForWebActivity() {
		return "Web activity extra analytics major res";
	}

	protected String getIntentExtraResourceMinorKeyForWebActivity() {
		return "Web activity extra analytics minor res";
	}


	@Override
	public void onBackPressed() {
		// The application callback may consume the back press by returning true; otherwise the
		// default handling runs.
		if(getApplicationContext() instanceof YinzLifecycleCallbacks){
			if(!((YinzLifecycleCallbacks)getApplicationContext()).onBackPressed(this)){
				super.onBackPressed();
			}
		}else{
			super.onBackPressed();
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The base class handles the change first, then the application hook gets the new
		// configuration.
		super.onConfigurationChanged(newConfig);
		if(getApplicationContext() instanceof YinzLifecycleCallbacks){
			((YinzLifecycleCallbacks)getApplicationContext()).onConfigurationChanged(newConfig);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results go to the base class first, then to the application hook.
		super.onActivityResult(requestCode, resultCode, data);
		if(getApplicationContext() instanceof YinzLifecycleCallbacks){
			((YinzLifecycleCallbacks)getApplicationContext()).onActivityResult(this,requestCode,resultCode,data);
		}
	}


}
