/*
 * Shows a month calendar of venue events and team games, colouring each day cell by its first
 * entry and listing the selected day's entries below the grid. loadWithNode turns the loaded XML
 * node into a VenueCalendarData, which getDay and selectDay read and skip while it is null.
 * populate refreshes the grid, enables the title bar arrows and, on the first call only, selects
 * the next future event's day. Selecting a day fills either a single frame or a paged view with
 * one detail view per entry, and each detail view opens a detail, web, stats or box score screen
 * on click.
 */
package com.belravel.nba.mobile.calendar.events;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.calendar.CalendarAdapter;
import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.common.android.ui.calendar.OnCalendarChangeListener;
import com.belravel.common.android.ui.calendar.OnCalendarClickListener;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.calendar.data.Event;
import com.belravel.nba.mobile.calendar.events.db.EventDataHelper;
import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.locator.map.PageControl;
import com.belravel.nba.mobile.ui.SimpleViewPagerAdapter;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.nba.mobile.widget.DateWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VenueCalendarActivity extends LoadingActivity implements CalendarAdapter, OnCalendarChangeListener, OnCalendarClickListener
{
    /**
     * Optional intent extras carrying colour ints for home and away game cells; when an extra is
     * absent, the cal_primary or cal_secondary colour resource is used instead.
     */
    public static final String PRIMARY_OPTIONAL = "VenueCalendarActivity optional primary color";
    public static final String SECONDARY_OPTIONAL = "VenueCalendarActivity optional secondary color";
	/**
	 * Background colours for game day cells: primaryColor for home games and secondaryColor for
	 * away games.
	 */
	int primaryColor, secondaryColor;
	private SimpleDateFormat monthNameFormat;

	/**
	 * Parsed calendar data. It stays null until loadWithNode runs, and getDay and selectDay return
	 * early while it is null.
	 */
	private VenueCalendarData data;
	/**
	 * Its view fields are filled only once populateTitlebar binds it to the inflated title bar, so
	 * populate needs that binding done first.
	 */
	private TitleBarButtons mTitleBarButtonsHolder = new TitleBarButtons();


	/**
	 * Side length in pixels of each square day cell, one seventh of the display width. For a
	 * 1080-pixel display that is 1080 / 7 = 154.28, truncated to 154.
	 */
	private int CAL_CELL_WIDTH = 0;

    @BindView(R.id.calendar_calendar)
    CalendarView calendar;

    @BindView(R.id.venue_calendar_detail_flinger)
    ViewPager  detailPager;

    @BindView(R.id.event_detail_dots)
    PageControl page_control;

    @BindView(R.id.single_event_frame)
    ViewGroup singleEventFrame;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        // Month titles use the full month name followed by a four-digit year.
        this.monthNameFormat = new SimpleDateFormat("MMMM yyyy");

		CAL_CELL_WIDTH = (int)(Config.DISPLAY_WIDTH / 7.0F);
        // hasExtra is checked first, so the getIntExtra default never applies; a missing extra
        // falls back to the colour resource.
        if (getIntent().hasExtra(PRIMARY_OPTIONAL)) {
            primaryColor = getIntent().getIntExtra(PRIMARY_OPTIONAL, Color.BLACK);
        } else {
            primaryColor = ContextCompat.getColor(this, R.color.cal_primary);
        }

        if (getIntent().hasExtra(SECONDARY_OPTIONAL)) {
            secondaryColor = getIntent().getIntExtra(SECONDARY_OPTIONAL, Color.WHITE);
        } else {
            secondaryColor = ContextCompat.getColor(this, R.color.cal_secondary);
        }

		// Colours and cell width are set before super.onCreate, so they are already in place for
		// anything it calls.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateViews()
	{
        // The layout must be inflated before ButterKnife.bind, which fills the @BindView fields
        // from it. The activity then registers itself as the calendar's change listener, click
        // listener and day adapter.
        setContentView(R.layout.calendar_of_events_activity);

        ButterKnife.bind(this);

        calendar.setOnCalendarChangeListener(this);
        calendar.setOnCalendarClickListener(this);
        calendar.setCalendarAdapter(this);
	}

    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();

        // Inflated against titlebar without attaching and then set as its right view. Binding the
        // holder to it connects the arrows to onClickDecrementMonth and onClickIncrementMonth.
        View rightView = inflate.inflate(R.layout.titlebar_split_arrows, titlebar, false);

        titlebar.setRightView(rightView);

        ButterKnife.bind(mTitleBarButtonsHolder, rightView);
    }
	
	@Override
	protected void loadWithNode(Node root)
	{
		// Replaces any earlier data with a new VenueCalendarData built from the loaded node.
		this.data = new VenueCalendarData(root);
	}
	
	@Override
	protected void populate()
	{
		// Day cells are invalidated so that they are drawn again from the current data.
		calendar.invalidateDays();

		mTitleBarButtonsHolder.enableButtons();

		mTitleBarButtonsHolder.listViewSwitchButton.setVisibility(View.VISIBLE);

		// The list button opens FilterScheduleActivity. The listener is set again on every
		// populate, replacing the previous one.
		mTitleBarButtonsHolder.listViewSwitchButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
                Intent intent = new Intent(VenueCalendarActivity.this, FilterScheduleActivity.class);
                startActivity(intent);
			}
		});

        // Only the first populate selects the next future event's day, and nothing is selected
        // when there is no future event. Later calls leave the selection as it is.
        if(firstLoad) {
			if (data.getNextFutureEvent() != null) {
				calendar.selectDay(data.getNextFutureEvent().date_cal);
			}
			firstLoad = false;
		}
	}

	@Override
	public View getDay(GregorianCalendar date, boolean is_month, boolean is_selected, boolean is_today)
	{
		// No cell is produced while data is not yet loaded.
		if (data == null) return null;
		
		// Each cell is a fresh view with square CAL_CELL_WIDTH layout params.
		View day = inflate.inflate(R.layout.calendar_venue_day, null);
		day.setLayoutParams(new RelativeLayout.LayoutParams(CAL_CELL_WIDTH, CAL_CELL_WIDTH));
		
		Event.EventDate eventDate = new Event.EventDate(date);
		boolean hasEvent = data.containsKey(eventDate);
		final ArrayList<VenueEvent> day_events = data.get(eventDate);

        // Starts an update of the day's event list on the io scheduler, with the result delivered
        // on the main thread. The outcome is only logged, and the cell below is built without
        // waiting for it.
        EventDataHelper.getUpdateEventListObservable(this, day_events)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean refreshed) {
                        DLog.v("EventData", "even data updated");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DLog.v("EventData", "event data update failed");
                    }
                });

        // In-month days show their number in calendar_day_date_in on the in-month background. Days
        // from neighbouring months use calendar_day_date_out and the out-of-month background.
        if (is_month)
        {
        	day.setBackgroundResource(R.drawable.cal_cell_in_mob);

            format.formatTextView(day, R.id.calendar_day_date_in, ""+date.get(GregorianCalendar.DAY_OF_MONTH));
            format.setViewVisibility(day, R.id.calendar_day_date_in, View.VISIBLE);
            format.setViewVisibility(day, R.id.calendar_day_date_out, View.GONE);
            format.setViewVisibility(day, R.id.calendar_day_date_event, View.GONE);
            format.setViewVisibility(day, R.id.calendar_day_date_home, View.GONE);
            format.setViewVisibility(day, R.id.calendar_day_date_away, View.GONE);
        }
        else
        {
        	day.setBackgroundResource(R.drawable.cal_cell_out_mob);

            format.formatTextView(day, R.id.calendar_day_date_out, ""+date.get(GregorianCalendar.DAY_OF_MONTH));
            format.setViewVisibility(day, R.id.calendar_day_date_in, View.GONE);
            format.setViewVisibility(day, R.id.calendar_day_date_out, View.VISIBLE);
            format.setViewVisibility(day, R.id.calendar_day_date_event, View.GONE);
            format.setViewVisibility(day, R.id.calendar_day_date_home, View.GONE);
            format.setViewVisibility(day, R.id.calendar_day_date_away, View.GONE);
        }
        
        // Selection and today markers use INVISIBLE rather than GONE, so they keep their layout
        // space when hidden.
        format.setViewVisibility(day, R.id.calendar_day_selected, is_selected ? View.VISIBLE : View.INVISIBLE);
        format.setViewVisibility(day, R.id.calendar_day_today, is_today ? View.VISIBLE : View.INVISIBLE);

        // Icon, result, opponent and home/away date labels are all reset to invisible here, and
        // the switch below reveals only the ones for the first entry's type.
        format.setViewVisibility(day, R.id.venue_calendar_day_event_icon, View.INVISIBLE);
        format.setViewVisibility(day, R.id.calendar_day_result_home, View.INVISIBLE);
        format.setViewVisibility(day, R.id.calendar_day_opponent_home, View.INVISIBLE);
        format.setViewVisibility(day, R.id.calendar_day_result_away, View.INVISIBLE);
        format.setViewVisibility(day, R.id.calendar_day_opponent_away, View.INVISIBLE);
        format.setViewVisibility(day, R.id.calendar_day_date_away, View.INVISIBLE);
        format.setViewVisibility(day, R.id.calendar_day_date_home, View.INVISIBLE);

        // Event styling applies only to in-month days with at least one entry, and only the first
        // entry decides the cell's look. The day's other entries appear only in the detail area.
        if (hasEvent && is_month && day_events.size() > 0)
        {
        	VenueEvent d = day_events.get(0);
        	
        	// Both plain date labels are hidden because each case below shows the day number in
        	// its own label.
        	format.setViewVisibility(day, R.id.calendar_day_date_in, View.GONE);
            format.setViewVisibility(day, R.id.calendar_day_date_out, View.GONE);
            switch (d.type)
            {
            case EVENT:
            	// Venue events use a fixed colour and show the day number in
            	// calendar_day_date_event. Picasso loads the icon only when icon_url is non-empty,
            	// but the icon view is made visible either way.
            	day.setBackgroundColor(getResources().getColor(R.color.venue_calendar_event_color));

                ImageView eventIconImgView = (ImageView) day.findViewById(R.id.venue_calendar_day_event_icon);

                if (!TextUtils.isEmpty(d.icon_url)) {
                    Picasso.get().load(d.icon_url).into(eventIconImgView);
                }

            	format.formatTextView(day, R.id.calendar_day_date_event, ""+date.get(GregorianCalendar.DAY_OF_MONTH));
                format.setViewVisibility(day, R.id.calendar_day_date_event, View.VISIBLE);
                format.setViewVisibility(day, R.id.venue_calendar_day_event_icon, View.VISIBLE);

                break;
            case FINAL_GAME:
            	// Home games take primaryColor and away games take secondaryColor. Only the home
            	// or only the away set of date, short result and opponent labels is filled and
            	// shown. Away opponents are prefixed with "@ ", so an away game against tricode
            	// XYZ reads "@ XYZ".
            	if (d.is_home) day.setBackgroundColor(this.primaryColor);
            	else day.setBackgroundColor(this.secondaryColor);

                format.formatTextView(day, d.is_home ? R.id.calendar_day_date_home : R.id.calendar_day_date_away, ""+date.get(GregorianCalendar.DAY_OF_MONTH));
                format.formatTextView(day, d.is_home ? R.id.calendar_day_result_home : R.id.calendar_day_result_away, d.short_result);
                format.formatTextView(day, d.is_home ? R.id.calendar_day_opponent_home : R.id.calendar_day_opponent_away, (d.is_home ? "" : "@ ")+d.opponent.tricode);

                format.setViewVisibility(day, R.id.calendar_day_date_home, d.is_home ? View.VISIBLE : View.INVISIBLE);
                format.setViewVisibility(day, R.id.calendar_day_date_away, d.is_home ? View.INVISIBLE : View.VISIBLE);
                format.setViewVisibility(day, R.id.calendar_day_result_home, d.is_home ? View.VISIBLE : View.INVISIBLE);
                format.setViewVisibility(day, R.id.calendar_day_opponent_home, d.is_home ? View.VISIBLE : View.INVISIBLE);
                format.setViewVisibility(day, R.id.calendar_day_result_away, d.is_home ? View.INVISIBLE : View.VISIBLE);
                format.setViewVisibility(day, R.id.calendar_day_opponent_away, d.is_home ? View.INVISIBLE : View.VISIBLE);

                break;
            case SCHEDULED_GAME:
            	// Same home/away layout as a final game, but the result labels stay invisible from
            	// the reset above.
            	if (d.is_home) day.setBackgroundColor(this.primaryColor);
            	else day.setBackgroundColor(this.secondaryColor);
            	
            	format.formatTextView(day, d.is_home ? R.id.calendar_day_date_home : R.id.calendar_day_date_away, ""+date.get(GregorianCalendar.DAY_OF_MONTH));
            	
            	format.formatTextView(day, d.is_home ? R.id.calendar_day_opponent_home : R.id.calendar_day_opponent_away, (d.is_home ? "" : "@ ")+d.opponent.tricode);
            	
            	format.setViewVisibility(day, R.id.calendar_day_date_home, d.is_home ? View.VISIBLE : View.INVISIBLE);
            	format.setViewVisibility(day, R.id.calendar_day_date_away, d.is_home ? View.INVISIBLE : View.VISIBLE);
                format.setViewVisibility(day, R.id.calendar_day_opponent_home, d.is_home ? View.VISIBLE : View.INVISIBLE);
                format.setViewVisibility(day, R.id.calendar_day_opponent_away, d.is_home ? View.INVISIBLE : View.VISIBLE);


                break;
			default:
				break;
            }
        }

		return day;
	}

	@Override
	public void selectDay(GregorianCalendar date)
	{
		// Nothing happens until data is loaded.
		if (data == null) return;
		
		DLog.v("In selectDay for "+date.toString());

        // Both containers are emptied first, so detail views from the previously selected day
        // never remain.
        detailPager.removeAllViews();
        singleEventFrame.removeAllViews();
        final ViewGroupWrapper detailViewGroupWrapper;
        final ViewGroup detailContainer;

		// get the event objects for the day, if they exist
		Event.EventDate eventDate = new Event.EventDate(date);
		// A day with no entries hides the pager, the dots and the single frame, leaving no detail
		// area.
		boolean hasEvent = data.containsKey(eventDate);
		ArrayList<VenueEvent> day_events = data.get(eventDate);		
		if (!hasEvent) {
            DLog.v("Setting visibility of detail_frame to gone");
            detailPager.setVisibility(View.GONE);
            page_control.setVisibility(View.GONE);
            singleEventFrame.setVisibility(View.GONE);
        }
		else
		{
            // A single entry goes straight into singleEventFrame with no paging. An entry list of
            // size zero also takes this branch and leaves the frame visible but empty.
            if(day_events.size()<=1) {
                detailPager.setVisibility(View.GONE);
                page_control.setVisibility(View.GONE);
                singleEventFrame.setVisibility(View.VISIBLE);
                detailViewGroupWrapper = new ViewGroupWrapper(singleEventFrame);
                detailContainer = singleEventFrame;
            } else {
                // Two or more entries go into a new SimpleViewPagerAdapter with one dot per entry,
                // so three entries show three dots.
                detailPager.setVisibility(View.VISIBLE);
                page_control.setVisibility(View.VISIBLE);

                SimpleViewPagerAdapter pagerAdapter = new SimpleViewPagerAdapter();
                detailViewGroupWrapper = new ViewGroupWrapper(pagerAdapter);
                detailPager.setAdapter(pagerAdapter);
                page_control.setNumberOfDots(day_events.size());
                singleEventFrame.setVisibility(View.GONE);
                // Old page listeners are cleared before one is added. Otherwise every selection of
                // a multi-entry day would stack another listener that updates the dots.
                detailPager.clearOnPageChangeListeners();
                detailPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        page_control.setSelected(position);
                    }
                });
                detailContainer = detailPager;
            }
            // Each entry gets a view built for its type and is added through the wrapper, so the
            // same loop serves both the frame and the pager. A type with no case here adds
            // nothing.
            for (final VenueEvent event : day_events) {
                switch (event.type) {
                    case EVENT:
                        detailViewGroupWrapper.add(createEventDetailView(detailContainer, event));
                        break;
                    case SCHEDULED_GAME:
                        detailViewGroupWrapper.add(createScheduledGameDetailView(detailContainer, event));
                        break;
                    case FINAL_GAME:
                        detailViewGroupWrapper.add(createFinalGameDetailView(detailContainer, event));
                        break;
                }
            }

            // Set the default page on the control back to the first page
            page_control.setSelected(0);
        }
	}

    /**
     * Builds the detail view for a venue event through an EventDetailHolder. Clicking it opens
     * EventDetailActivity for NATIVE entries, and otherwise opens a WebActivity carrying the
     * event's url and title as extras.
     */
    public View createEventDetailView(ViewGroup container, final VenueEvent event) {
        View eventDetailView = inflate.inflate(R.layout.event_calendar_detail_view, container, false);
        EventDetailHolder eventDetailHolder = new EventDetailHolder();
        ButterKnife.bind(eventDetailHolder, eventDetailView);

        eventDetailHolder.mEventDescription.setText(event.title);
        eventDetailHolder.mEventDateTime.setText(event.time_formatted);
        eventDetailHolder.mDateWidget.setDate(event.date);

        if (eventDetailHolder.mEventVenue != null) {
            // optional view, not present in every layout
            eventDetailHolder.mEventVenue.setText(event.subVenue);
        }

        ImageView detailImage = (ImageView) eventDetailView.findViewById(R.id.detail_image);

        // The detail image is loaded only when image_url is non-empty; otherwise the layout's
        // image view is left untouched.
        if (!TextUtils.isEmpty(event.image_url)) {
            Picasso.get().load(event.image_url).into(detailImage);
        }

        eventDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (event.detail_type == VenueEvent.DetailType.NATIVE) {
                    intent = EventDetailActivity.createIntent(VenueCalendarActivity.this, event.id);
                } else {
                    intent = new Intent(VenueCalendarActivity.this, WebActivity.class);
                    intent.putExtra("Web activity extra url", event.url);
                    intent.putExtra("Web activity extra title", event.title);
                }
                startActivity(intent);
            }
        });

        return eventDetailView;
    }
	
	/**
	 * Builds a detail row for an upcoming game: "vs." for home or "@" for away, the opponent's
	 * name and the start time. The result label is hidden and the extra label is shown.
	 */
	public View createScheduledGameDetailView(ViewGroup container, final VenueEvent event)
	{
		View layout = inflate.inflate(R.layout.calendar_of_events_detail_view, container, false);
		format.formatTextView(layout, R.id.calendar_detail_vs, event.is_home ? "vs." : "@");
		format.formatTextView(layout, R.id.calendar_detail_line1, event.opponent.name);
		format.formatTextView(layout, R.id.calendar_detail_time, event.time_formatted);
	    format.setViewVisibility(layout, R.id.calendar_detail_vs, View.VISIBLE);
        format.setViewVisibility(layout, R.id.calendar_detail_extra, View.VISIBLE);
        format.setViewVisibility(layout, R.id.calendar_detail_result, View.GONE);
        format.setViewVisibility(layout, R.id.calendar_detail_time, View.VISIBLE);


		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Intent intent;
                // When Config.isNBAFeature, isWNBAApp or isNHLApp is true, the stats tab screen
                // opens on selected type 0. Any other configuration opens the box score screen.
                // Both receive the game id.
                if(Config.isNBAFeature() || Config.isWNBAApp() || Config.isNHLApp()) {
                    intent = new Intent(VenueCalendarActivity.this, GameStatsTabActivity.class);
                    intent.putExtra("Game stats tab activity extra game id", event.id);
                    intent.putExtra("Game stats tab activity extra selected type", 0);
                }
                else {
                    intent = new Intent(VenueCalendarActivity.this, BoxScoreActivity.class);
                    intent.putExtra("Gametracker activity extra game id", event.id);
                }
                startActivity(intent);
			}
		});
		
		return layout;
	}
	
	/**
	 * Uses the same row layout as a scheduled game, but shows the final result and hides the time
	 * and extra labels.
	 */
	public View createFinalGameDetailView(ViewGroup container, final VenueEvent event)
	{
        View layout = inflate.inflate(R.layout.calendar_of_events_detail_view, container, false);
        format.formatTextView(layout, R.id.calendar_detail_vs, event.is_home ? "vs." : "@");
        format.formatTextView(layout, R.id.calendar_detail_line1, event.opponent.name);
        format.formatTextView(layout, R.id.calendar_detail_result, event.result);
        format.setViewVisibility(layout, R.id.calendar_detail_vs, View.VISIBLE);
        format.setViewVisibility(layout, R.id.calendar_detail_extra, View.GONE);
        format.setViewVisibility(layout, R.id.calendar_detail_result, View.VISIBLE);
        format.setViewVisibility(layout, R.id.calendar_detail_time, View.GONE);

		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Intent intent;
                // The isNHLApp branch and the isNBAFeature/isWNBAApp branch build the same stats
                // tab intent with selected type 0. Other configurations open the box score screen.
                if(Config.isNHLApp()) {
                    intent = new Intent(VenueCalendarActivity.this, GameStatsTabActivity.class);
                    intent.putExtra("Game stats tab activity extra selected type", 0);
                    intent.putExtra("Game stats tab activity extra game id", event.id);
                }
                else if(Config.isNBAFeature() || Config.isWNBAApp()) {
                    intent = new Intent(VenueCalendarActivity.this, GameStatsTabActivity.class);
                    intent.putExtra("Game stats tab activity extra game id", event.id);
                    intent.putExtra("Game stats tab activity extra selected type", 0);
                }
                else {
                    intent = new Intent(VenueCalendarActivity.this, BoxScoreActivity.class);
                    intent.putExtra("Gametracker activity extra game id", event.id);
                }
                startActivity(intent);
			}
		});		
		
		return layout;
	}
	
	@Override
	public void onMonthChanged(CalendarView view, GregorianCalendar month)
	{
        // The title bar shows the displayed month formatted by monthNameFormat.
        String sTitle = monthNameFormat.format(month.getTime());

		titlebar.setCenterTitle(sTitle);
	}

	@Override
	public void onCalendarClick(CalendarView view, GregorianCalendar cal_clicked)
	{
	}
	
    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    /**
     * Updates the page dots for a new child count, then marks current as selected through
     * onSelectedChildChanged.
     */
    public void onChildCountChanged(int count, int current) {
        page_control.setNumberOfDots(count);
        onSelectedChildChanged(current);
    }

    public void onSelectedChildChanged(int position) {
        page_control.setSelected(position);
    }
    
    private boolean selectNextMonthWithGame()
	{
		if (!this.data.hasEventInCurrentMonth() && this.data.getNextFutureEvent() != null)
		{
			this.calendar.setMonth(this.data.getNextFutureEvent().date_cal);
			return true;
		}
		return false;
	}

    /**
     * Lets selectDay add detail views without caring whether the target is a plain ViewGroup or a
     * pager adapter. Each constructor sets exactly one of the two fields and leaves the other
     * null.
     */
    private static final class ViewGroupWrapper {
        private final ViewGroup mViewGroup;
        private final SimpleViewPagerAdapter mSimpleViewPagerAdapter;

        public ViewGroupWrapper(ViewGroup viewGroup) {
            mViewGroup = viewGroup;
            mSimpleViewPagerAdapter = null;
        }

        public ViewGroupWrapper(SimpleViewPagerAdapter simpleViewPagerAdapter) {
            mSimpleViewPagerAdapter = simpleViewPagerAdapter;
            mViewGroup = null;
        }

        /**
         * A null mViewGroup means the adapter is the target. The adapter is notified after every
         * added page so the pager shows it; otherwise the view is added to the group directly.
         */
        public void add(View view) {
            if (mViewGroup == null) {
                mSimpleViewPagerAdapter.addView(view);
                mSimpleViewPagerAdapter.notifyDataSetChanged();
            }
            else {
                mViewGroup.addView(view);
            }
        }
    }

    /**
     * Views of one event detail layout; mEventVenue is null when that layout lacks the venue view.
     */
    static class EventDetailHolder {
        @BindView(R.id.event_date_time)
        TextView mEventDateTime;

        @BindView(R.id.event_title)
        TextView mEventDescription;

        @BindView(R.id.date_widget)
        DateWidget mDateWidget;

        @BindView(R.id.event_item_venue)
        TextView mEventVenue;
    }

	/**
	 * Non-static so its click handlers can read the activity's data and calendar. It is bound to
	 * the title bar view in populateTitlebar.
	 */
	class TitleBarButtons
	{
		@BindView(R.id.titlebar_arrows_left)
		View buttonDecrementMonth;

        @BindView(R.id.titlebar_arrows_right)
		View buttonIncrementMonth;

        @BindView(R.id.titlebar_listview_button)
		View listViewSwitchButton;

		@OnClick(R.id.titlebar_arrows_left)
		void onClickDecrementMonth() {
		    // The calendar moves back only when data has an event before the current month, so the
		    // left arrow does nothing at or before the earliest month with events.
		    if(data.hasEventBeforeMonth(calendar.getCurrentMonth())) {
                calendar.decrementMonth();
            }
        }

		@OnClick(R.id.titlebar_arrows_right)
		void onClickIncrementMonth() {
            // Likewise, the calendar moves forward only while some later month has an event.
            if(data.hasEventAfterMonth(calendar.getCurrentMonth())) {
                calendar.incrementMonth();
            }
        }

		public void enableButtons()
		{
            buttonIncrementMonth.setEnabled(true);
            buttonDecrementMonth.setEnabled(true);
		}
	}

	@Override
	protected int getLoadingPath()
	{
		// String resource id naming the loading path for this screen.
		return R.string.LOADING_PATH_VENUE_CALENDAR;
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_calendar;
	}

	/**
	 * True until the first populate has picked an initial day. It is read and cleared only in
	 * populate.
	 */
	private boolean firstLoad = true;
}
