/*
 * Shows a month calendar of league games, with a swipeable page of details for each game on the
 * selected day. The loaded node becomes a LeagueCalendarData, keyed by day, which both getDay and
 * selectDay read. getDay marks days that have games with a game count. selectDay fills the
 * horizontal flinger with one page per game. The dot page control follows the flinger through the
 * FlingerListener callbacks. A tap on a game page opens that game's stats. A tap on one of the
 * game's buttons resolves that button's URL.
 */
package com.belravel.nba.mobile.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.calendar.CalendarAdapter;
import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.common.android.ui.calendar.OnCalendarChangeListener;
import com.belravel.common.android.ui.calendar.OnCalendarClickListener;
import com.belravel.common.android.ui.flinger.FlingerListener;
import com.belravel.common.android.ui.flinger.HorizontalFlingerLayout;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.calendar.data.Event;
import com.belravel.nba.mobile.calendar.data.LeagueCalendarData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.locator.map.PageControl;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class LeagueCalendarActivity extends CalendarActivity implements View.OnClickListener,
																	   CalendarAdapter, OnCalendarChangeListener, OnCalendarClickListener,
																	   FlingerListener

{								
	/**
	 * Full display width in pixels, used as the minimum width of each detail page so one game
	 * fills one flinger page.
	 */
	private int screenWidth;


	private HorizontalFlingerLayout detail_frame;
	/**
	 * Dots that mirror the flinger's page count and the page currently shown.
	 */
	private PageControl page_control;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The width is measured before super.onCreate, so it is set before any later step can
		// build detail pages.
		DisplayMetrics outMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;	

		
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected int getLoadingPath()
	{
		// D-League and NBL apps load from the league calendar path, and every other app uses the
		// general calendar path.
		if(Config.isNBADLeagueApp()||Config.isNBLApp()){

			return R.string.LOADING_PATH_LEAGUE_CALENDAR;
		}
		else{
			DLog.v("Returning /Game/Calendar");


			return R.string.LOADING_PATH_CALENDAR;
		}

	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		DLog.v("Received data");
		
		// getDay and selectDay both cast data to this type, so the data must stay a
		// LeagueCalendarData.
		data = new LeagueCalendarData(node);
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.event_calendar_activity);
		
		// This activity registers as the calendar's change listener, click listener and adapter,
		// so the calendar calls back into getDay and selectDay.
		calendar = findViewById(R.id.calendar_calendar);
		calendar.setOnCalendarChangeListener(this);
		calendar.setOnCalendarClickListener(this);		
		calendar.setCalendarAdapter(this);			

		page_control = findViewById(R.id.detail_dots);
		detail_frame = findViewById(R.id.detail_flinger);

		detail_frame.setFlingerListener(this);

	}

	 
	@Override
	public View getDay(GregorianCalendar day, boolean in_month, boolean selected, boolean today)
	{	
		// Returns no cell while data is still loading.
		if(data == null) return null;
		
		View cell = inflate.inflate(R.layout.calendar_day, null);
		// Cells are square, CAL_CELL_WIDTH pixels on each side.
		cell.setLayoutParams(new RelativeLayout.LayoutParams(CAL_CELL_WIDTH, CAL_CELL_WIDTH));

		LeagueCalendarData data_ = (LeagueCalendarData) data;
		// The day is wrapped as an EventDate so it can be looked up as a key, and a key is present
		// only for days that have games.
		Event.EventDate date = new Event.EventDate(day);
		
		boolean containsKey = data_.containsKey(date);
		
		// The list is read only when containsKey is true, so its emptiness on days without games
		// never matters.
		List<ScoresGame> dayGames = (List<ScoresGame>) (List) data_.get(date);
		
		// The base look is set first: in-month days show the in-month date label, and other days
		// show the out-of-month label.
		if(in_month)
		{	
			cell.setBackgroundResource(R.drawable.cal_cell_in_mob);
		
			format.formatTextView(cell, R.id.calendar_day_date_in, day.get(GregorianCalendar.DAY_OF_MONTH) + "");
			format.setViewVisibility(cell, R.id.calendar_day_date_in, View.VISIBLE);

			format.setViewVisibility(cell, R.id.calendar_day_date_out, View.GONE);
			format.setViewVisibility(cell, R.id.calendar_day_date_event, View.GONE);

			format.setViewVisibility(cell, R.id.calendar_day_date_home, View.GONE);
			format.setViewVisibility(cell, R.id.calendar_day_date_away, View.GONE);
		}
		else
		{
			cell.setBackgroundResource(R.drawable.cal_cell_out_mob);
			
			format.formatTextView(cell, R.id.calendar_day_date_out, day.get(GregorianCalendar.DAY_OF_MONTH) + "");
			format.setViewVisibility(cell, R.id.calendar_day_date_in, View.GONE);
			format.setViewVisibility(cell, R.id.calendar_day_date_out, View.VISIBLE);
			format.setViewVisibility(cell, R.id.calendar_day_date_event, View.GONE);

			format.setViewVisibility(cell, R.id.calendar_day_date_home, View.GONE);
			format.setViewVisibility(cell, R.id.calendar_day_date_away, View.GONE);
		}
		
		format.setViewVisibility(cell, R.id.calendar_day_selected, (selected) ? View.VISIBLE : View.INVISIBLE);
		format.setViewVisibility(cell, R.id.calendar_day_today, (today) ? View.VISIBLE : View.INVISIBLE);
		
		// All result and opponent labels are hidden here, so only the game-day branch below can
		// show one.
		format.setViewVisibility(cell, R.id.calendar_day_result_home, View.INVISIBLE);
		format.setViewVisibility(cell, R.id.calendar_day_opponent_home, View.INVISIBLE);
		format.setViewVisibility(cell, R.id.calendar_day_result_away, View.INVISIBLE);
		format.setViewVisibility(cell, R.id.calendar_day_opponent_away, View.INVISIBLE);
		format.setViewVisibility(cell, R.id.calendar_day_result_out, View.INVISIBLE);
		format.setViewVisibility(cell, R.id.calendar_day_opponent_out, View.INVISIBLE);
		
		// This leaves the home and away date labels INVISIBLE, holding their space, unless the
		// game-day branch changes them.
		format.setViewVisibility(cell, R.id.calendar_day_date_away, View.INVISIBLE);
		format.setViewVisibility(cell, R.id.calendar_day_date_home, View.INVISIBLE);
		
		// Out-of-month cells always keep the plain background. In-month cells with games use the
		// event drawable, but only when that resource exists (an id greater than 0), and otherwise
		// they keep the in-month background.
		if(!in_month)
			cell.setBackgroundResource(R.drawable.cal_cell_out_mob);
		else
		{
			if(!containsKey)
				cell.setBackgroundResource(R.drawable.cal_cell_in_mob);
			else if (ResourceCache.retrieveDrawableResourceId(this, "cal_cell_event_mob") > 0){
				cell.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, "cal_cell_event_mob"));
			}
		}
		
		if(containsKey)
		{
			// Only the first game is kept as the tag. For example, a day with 3 games in the month
			// shows "3 GMS" in the home opponent label and the date in the home date label.
			cell.setTag(dayGames.get(0));
			if(!in_month)
			{			
				format.formatTextView(cell, R.id.calendar_day_opponent_out, dayGames.size() + " GMS");
				format.formatTextView(cell, R.id.calendar_day_date_out, day.get(GregorianCalendar.DAY_OF_MONTH) + "");
			}
			else
			{
				format.formatTextView(cell, R.id.calendar_day_opponent_home, dayGames.size() + " GMS");
	
				format.formatTextView(cell, R.id.calendar_day_date_home, day.get(GregorianCalendar.DAY_OF_MONTH) + "");
			}
			
			format.setViewVisibility(cell, R.id.calendar_day_date_in, View.GONE);
			format.setViewVisibility(cell, R.id.calendar_day_date_out, (in_month) ? View.GONE : View.VISIBLE);
			format.setViewVisibility(cell, R.id.calendar_day_date_home, (in_month) ? View.VISIBLE : View.GONE);
			format.setViewVisibility(cell, R.id.calendar_day_date_away, (in_month) ? View.GONE : View.VISIBLE);
	
			format.setViewVisibility(cell, R.id.calendar_day_date_out, (!in_month) ? View.VISIBLE : View.GONE);
			
			format.setViewVisibility(cell, R.id.calendar_day_result_home, View.INVISIBLE);
			format.setViewVisibility(cell, R.id.calendar_day_opponent_home, View.VISIBLE);
			format.setViewVisibility(cell, R.id.calendar_day_result_away, View.INVISIBLE);
			format.setViewVisibility(cell, R.id.calendar_day_opponent_away, View.INVISIBLE);
			format.setViewVisibility(cell, R.id.calendar_day_result_out, View.INVISIBLE);
			format.setViewVisibility(cell, R.id.calendar_day_opponent_out, View.INVISIBLE);
		}
		else
		{
			// This tag is not a ScoresGame, so a tap on the cell never opens game stats.
			cell.setTag("BYE");
		}
		
		return cell;
	}
	
	/**
	 * Rebuilds the flinger with one detail page per game on the chosen day, or hides the flinger
	 * and dots when the day has no games.
	 */
	@Override
	public void selectDay(GregorianCalendar day)
	{
		if(data == null) return;
		
		// Old pages are cleared before the lookup, so switching to a day with no games leaves
		// nothing behind.
		detail_frame.removeAllViews();
		LeagueCalendarData data_ = (LeagueCalendarData) data;
		
		Event.EventDate date = new Event.EventDate(day);
		
		if(!data_.containsKey(date))
		{
			detail_frame.setVisibility(View.GONE);
			page_control.setVisibility(View.GONE);
			return;
		}
		
		detail_frame.setVisibility(View.VISIBLE);
		page_control.setVisibility(View.VISIBLE);
		
		detail_frame.removeAllViews();
		
		List<ScoresGame> games = (List<ScoresGame>) (List) data_.get(date);
		for(final ScoresGame game : games)
		{			
			DLog.v("Calendar", "display game " + game.home_team.fullName + " vs " + game.away_team.fullName);
			View convert_view =inflate.inflate(R.layout.calendar_detail_view, null);



			View final_view = convert_view.findViewById(R.id.calendar_item_view_final);
			View schedule_view = convert_view.findViewById(R.id.calendar_item_view);

			// Final games use the final layout and show scores without records. All other games
			// use the schedule layout, where the TV label is hidden.
			if(game.state == ScoresGame.GameState.FINAL)
			{
				final_view.setVisibility(View.VISIBLE);
				schedule_view.setVisibility(View.GONE);
				format.setViewVisibility(convert_view, R.id.schedule_item_left_team_score, View.VISIBLE);
				format.setViewVisibility(convert_view, R.id.schedule_item_right_team_score, View.VISIBLE);
				format.setViewVisibility(convert_view, R.id.schedule_item_left_team_record, View.GONE);
				format.setViewVisibility(convert_view, R.id.schedule_item_right_team_record, View.GONE);

			}



			else
			{
				final_view.setVisibility(View.GONE);
				schedule_view.setVisibility(View.VISIBLE);
				schedule_view.findViewById(R.id.schedule_item_left_team_score).setVisibility(View.VISIBLE);
				schedule_view.findViewById(R.id.schedule_item_right_team_score).setVisibility(View.VISIBLE);
				schedule_view.findViewById(R.id.schedule_item_left_team_record).setVisibility(View.GONE);
				schedule_view.findViewById(R.id.schedule_item_right_team_record).setVisibility(View.GONE);
				schedule_view.findViewById(R.id.schedule_item_left_tv).setVisibility(View.GONE);
			}

			// From here on, only the visible layout is filled in.
			View subView = (game.state == ScoresGame.GameState.FINAL) ? final_view : schedule_view;

			// The away team goes on the left and the home team on the right.
			format.formatTextView(subView, R.id.schedule_item_left_team, game.away_team.name.toUpperCase());
			format.formatTextView(subView, R.id.schedule_item_right_team, game.home_team.name.toUpperCase());
			format.formatTextView(subView, R.id.schedule_item_left_time, game.date_formatted);


			// NRL and NBL apps write "v" between the logos.
			if (Config.isNRLApp() || Config.isNBLApp()){
				format.formatTextView(subView, R.id.schedule_item_logo_divider, "v");
			}

			// Preview games show team records and the start time and hide the scores. Live and
			// final games show scores and the state text and hide the records.
			if(game.state == ScoresGame.GameState.PREVIEW)
			{
				format.formatTextView(subView, R.id.schedule_item_right_team_record, game.home_team.record, true);
				format.formatTextView(subView, R.id.schedule_item_left_team_record, game.away_team.record, true);
				format.formatTextView(subView, R.id.schedule_item_right_time, game.time_formatted);

				subView.findViewById(R.id.schedule_item_left_team_score).setVisibility(View.GONE);
				subView.findViewById(R.id.schedule_item_right_team_score).setVisibility(View.GONE);
			}
			else
			{


				format.formatTextView(subView, R.id.schedule_item_left_team_score, game.away_team.score, true);
				format.formatTextView(subView, R.id.schedule_item_right_team_score, game.home_team.score, true);
				format.formatTextView(subView, R.id.schedule_item_right_time, game.state_string);

				subView.findViewById(R.id.schedule_item_left_team_record).setVisibility(View.GONE);
				subView.findViewById(R.id.schedule_item_right_team_record).setVisibility(View.GONE);
			}

			// A logo is requested only when its URL is non-empty, and otherwise the image view
			// keeps its layout default.
			String awayTeamURL = LogoFactory.logoUrl(game.away_team.triCode, LogoFactory.BackgroundType.LIGHT);
			String homeTeamURL = LogoFactory.logoUrl(game.home_team.triCode, LogoFactory.BackgroundType.LIGHT);

			// load away team image
			if (!TextUtils.isEmpty(awayTeamURL)){
				Picasso.get().load(awayTeamURL).into((ImageView) subView.findViewById(R.id.schedule_item_logo_left));
			}

			// load home team image
			if (!TextUtils.isEmpty(homeTeamURL)){
				Picasso.get().load(homeTeamURL).into((ImageView) subView.findViewById(R.id.schedule_item_logo_right));
			}

			// The game is stored as the tag so onClick can read it back and open its stats.
			subView.setTag(game);
			subView.setOnClickListener(this);

			LinearLayout game_buttons_frame = convert_view.findViewById(R.id.game_buttons_frame);
			// Each headline button gets its own view. The icon is hidden when there is no image
			// URL, and a tap hands the button's URL to YCUrlResolver with this activity.
			if(game.gameButtons.size() > 0)
			{
				for(final BoxScoreData.HeadlineButton button : game.gameButtons)
				{

					View button_view = LayoutInflater.from(this).inflate(R.layout.game_button, game_buttons_frame, false);

					if(!TextUtils.isEmpty(button.ImageURL))
					{
						Picasso.get().load(button.ImageURL).into ((ImageView) button_view.findViewById(R.id.game_button_icon))  ;

					}

					else{
						button_view.findViewById(R.id.game_button_icon).setVisibility(View.GONE);
					}

					((TextView) button_view.findViewById(R.id.game_button_text)).setText(button.title);


					button_view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							YCUrlResolver.get().resolveUrl(button.ycUrl, LeagueCalendarActivity.this);

						}
					});


					game_buttons_frame.addView(button_view);
				}
			}

			// Each page is at least one screen wide, so the flinger shows one game per page.
			convert_view.setMinimumWidth(screenWidth);
			detail_frame.addView(convert_view);
		}

		detail_frame.setVisibility(View.VISIBLE);
		// The dots start on the first page for each newly selected day.
		page_control.setSelected(0);

	}
	


	/**
	 * Opens the game's tickets page in WebActivity. The title is upper-cased with the US locale so
	 * the result does not depend on the device language.
	 */
	private void onClickTicket(ScoresGame game)
	{
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("Web activity extra url", game.getTicketsUrl());
		intent.putExtra("Web activity extra title", game.getTicketsLabel().toUpperCase(Locale.US));
		intent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_tickets));
		intent.putExtra("Web activity extra analytics minor res", game.getId());
		startActivity(intent);
	}

	/**
	 * Views tagged with a ScoresGame open that game: the box score in most apps, or the first tab
	 * (index 0) of the game stats screen for NBA feature, WNBA and NBL apps. Any other view goes
	 * to the parent's handler.
	 */
	@Override
	public void onClick(View v)
	{
		if(v.getTag() instanceof ScoresGame)
		{
			ScoresGame game = (ScoresGame) v.getTag();

			Intent intent;
			if(!Config.isNBAFeature() && !Config.isWNBAApp() && !Config.isNBLApp()){
				intent = new Intent(this, BoxScoreActivity.class);
				intent.putExtra("Gametracker activity extra game id", game.game_id);

			}else {
				intent = new Intent(this, GameStatsTabActivity.class);
				intent.putExtra("Game stats tab activity extra selected type", 0);
				intent.putExtra("Game stats tab activity extra game id", game.game_id);
			}
			super.startActivity(intent);
		}
		else
			super.onClick(v);
	}

	/**
	 * The number of dots follows the flinger's page count i, and the selected dot is then synced
	 * to selectedPage.
	 */
	@Override
	public void onChildCountChanged(int i, int selectedPage)
	{
		page_control.setNumberOfDots(i);
		onSelectedChildChanged(selectedPage);
	}
	
	@Override
	public void onFlingerClicked()
	{
	}



	/**
	 * Keeps the highlighted dot in step with the page the flinger is showing.
	 */
	@Override
	public void onSelectedChildChanged(int i)
	{
		page_control.setSelected(i);	
	}
}
