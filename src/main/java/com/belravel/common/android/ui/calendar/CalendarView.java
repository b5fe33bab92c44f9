/*
 * Builds a month grid out of week rows. populate clears the layout, works out the
 * Sunday-to-Saturday span around base_date's month, inflates one row per week and asks a
 * CalendarAdapter for each day cell. base_date picks the month shown and selected_date the
 * highlighted day. Clicks, offsetMonth, selectDay and setMonth update both through changeMonth,
 * which rebuilds the grid and tells the change listener, while the click listener is told which
 * day was chosen. No cells appear until setCalendarAdapter supplies an adapter, and the static
 * resource ids are read each time rows are built.
 */
package com.belravel.common.android.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class CalendarView extends LinearLayout implements View.OnClickListener {

    /**
     * Shared by every instance and 0 by default. It is the layout inflated for each week row.
     */
    public static int RESOURCE_ID_LAYOUT_WEEK = 0;
    /**
     * Any value above 0 makes onClick show the selection box found by RESOURCE_ID_SELECTED_VIEW,
     * using RESOURCE_SELECTED_BG as its background.
     */
    public static int CAL_VERSION = 0;
    public static int RESOURCE_ID_SELECTED_VIEW = 0;
    public static int RESOURCE_SELECTED_BG = 0;

    private CalendarAdapter adapter;
    private GregorianCalendar today;
    private GregorianCalendar selected_date;
    private GregorianCalendar base_date;
    private OnCalendarClickListener calendar_click_listener;
    private OnCalendarChangeListener calendar_change_listener;
    
    /**
     * Maps each day cell view to a date-only copy of its day. It is replaced on every populate, so
     * cells from an earlier grid no longer resolve.
     */
    private Map<View, GregorianCalendar> date_map;

    private LayoutInflater inflate;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        calendar_click_listener = null;
        calendar_change_listener = null;
        adapter = null;
        super.setOrientation(LinearLayout.VERTICAL);

        selected_date = new GregorianCalendar();
        // base_date starts as the same object as selected_date. changeMonth sets base_date's
        // fields in place, so while the two are still shared that also moves selected_date, until
        // one of them is reassigned.
        base_date = selected_date;
        today = new GregorianCalendar();

        inflate = LayoutInflater.from(context);
        
        // adapter is still null at this point, so this only clears the layout and creates an empty
        // date_map.
        populate();
    }
    
    public GregorianCalendar getCurrentMonth(){
    	return base_date;
    }
    
    public void incrementMonth(){
    	offsetMonth(1);
    }
    
    public void decrementMonth(){
    	offsetMonth(-1);
    }
    
    /**
     * Works from the selected day, not from base_date. GregorianCalendar.add clamps the day, so
     * Jan 31 plus 1 month gives Feb 28, or Feb 29 in a leap year. Passing false skips
     * adapter.selectDay, but changeMonth still makes the offset date the selected one, and the
     * click listener receives it.
     */
    public void offsetMonth(int offset){
    	GregorianCalendar offset_month = copy(selected_date);
    	
    	offset_month.add(GregorianCalendar.MONTH, offset);
        offset_month.getTime();
        
        changeMonth(offset_month, false);
       
        if (calendar_click_listener != null)
            calendar_click_listener.onCalendarClick(this, offset_month);

    	
    }

    /**
     * The listener is called at once with the current month, so it can sync without waiting for a
     * change.
     */
    public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
        this.calendar_change_listener = listener;
        
        if (listener != null)
            listener.onMonthChanged(this, base_date);
    }
    
    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.calendar_click_listener = listener;
        
        if (listener != null)
            listener.onCalendarClick(this, selected_date);
    }

    /**
     * adapter must be non-null. It is told the selected day before populate, so the first grid it
     * builds already marks that day.
     */
    public void setCalendarAdapter(CalendarAdapter adapter) {
        this.adapter = adapter;
        
        adapter.selectDay(selected_date);

        populate();
    }
    
    public void invalidateDays(){
    	populate();
    }
    
    /**
     * Keeps the caller's object rather than a copy, so a later changeMonth sets that object's
     * fields.
     */
    public void setDate(GregorianCalendar date) {
        this.base_date = date;

        populate();
    }
    
    /*
     * Moves the calendar to the given day
     * if it falls in a different month
     */
    public void setMonth(GregorianCalendar day_in_month){
    	 // Compares only year and month, so a day in the month already shown changes nothing, not
    	 // even the selected day.
    	 if (!monthEquals(day_in_month, base_date))
             changeMonth(day_in_month);    	    		
    }
    
    /**
     * Needs an adapter to be set, because it is called without a null check.
     */
    public void selectDay(){
    	adapter.selectDay(selected_date);
        populate();
    }

    public void selectDay(GregorianCalendar date) {
        changeMonth(date);

        if (calendar_click_listener != null)
            calendar_click_listener.onCalendarClick(this, date);
    }
    private GregorianCalendar[] getDays() {
        // Set the cal to the beginning of the month
        GregorianCalendar first_of_month = new GregorianCalendar(base_date.get(GregorianCalendar.YEAR),
                base_date.get(GregorianCalendar.MONTH), 1);

        // Save the last day of the month
        GregorianCalendar last_of_month = copy(first_of_month);
        // roll on day 1 wraps inside the same month without touching MONTH, so March 1 becomes
        // March 31.
        last_of_month.roll(GregorianCalendar.DATE, false);
        last_of_month.getTime();

        // Create the sunday on or before the beginning of the month
        GregorianCalendar start_sunday = copy(first_of_month);
        // This just sets the day of week
        start_sunday.add(GregorianCalendar.DAY_OF_MONTH, -(first_of_month.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY));
        // SUNDAY is 1, so if the 1st is a Wednesday (DAY_OF_WEEK 4) the add moves back 3 days.
        start_sunday.getTime(); // I think I have to call this to get the
        // calendar to calculate it

        // Create the saturday of the week of the last day of the month
        GregorianCalendar end_saturday = copy(last_of_month);
        // This just sets the day of week
        end_saturday.add(GregorianCalendar.DAY_OF_MONTH, GregorianCalendar.SATURDAY - last_of_month.get(GregorianCalendar.DAY_OF_WEEK));
        // SATURDAY is 7, so a last day on a Monday (2) moves forward 5 days.
        end_saturday.getTime(); // I think I have to call this to get the
        // calendar to calculate it

        return new GregorianCalendar[]{first_of_month, last_of_month, start_sunday, end_saturday};
    }

    private void populate() {
        super.removeAllViews();
        
        date_map = new HashMap<View, GregorianCalendar>();
        
        if (adapter == null)
            return;

        // Get the first of the month, last of the month, sunday before the
        // first, saturday after the last
        GregorianCalendar[] ends = getDays();
        GregorianCalendar first_of_month = ends[0];
        GregorianCalendar last_of_month = ends[1];
        GregorianCalendar start_sunday = ends[2];

        // Number of weeks the month spans
        int week_count = (first_of_month.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY + last_of_month.get(GregorianCalendar.DAY_OF_MONTH) + 6) / 7;

        // Create the sundays
        GregorianCalendar[] sundays = getSundays(start_sunday, week_count);

        // week_count is the days before the 1st plus the days in the month, rounded up to whole
        // weeks. A 31-day month starting on a Wednesday gives (3 + 31 + 6) / 7 = 5 rows, and one
        // starting on a Saturday gives (6 + 31 + 6) / 7 = 6.
        for (int wk = 0; wk < week_count; wk++) {
            ViewGroup week = getWeek(sundays[wk]);
            super.addView(week);
        }
        
        invalidate();
    }

    private GregorianCalendar[] getSundays(GregorianCalendar start_sunday, int week_count) {
        GregorianCalendar[] sundays = new GregorianCalendar[week_count];

        sundays[0] = copy(start_sunday);

        for (int rw = 1; rw < week_count; rw++) {
            // Set the date of the next week
            sundays[rw] = copy(sundays[rw - 1]);
            // Each row's Sunday is 7 days after the previous one, and it is made on a fresh copy
            // so the earlier entries stay unchanged.
            sundays[rw].add(GregorianCalendar.DATE, 7);
            sundays[rw].getTime(); // I think I have to get time to set it
        }

        return sundays;
    }
    
    /**
     * Keeps only the year, month and day, at midnight of the default time zone. It also lets
     * callers call add without changing the calendar they were given.
     */
    private GregorianCalendar copy(GregorianCalendar cal){
    	return new GregorianCalendar(cal.get(GregorianCalendar.YEAR), cal.get(GregorianCalendar.MONTH),
                cal.get(GregorianCalendar.DAY_OF_MONTH));
    }
    
    private ViewGroup getWeek(GregorianCalendar sunday_cal) {
        GregorianCalendar cal = copy(sunday_cal);
        
        // Inflated without a parent; populate attaches it with addView.
        ViewGroup week = (ViewGroup) inflate.inflate(CalendarView.RESOURCE_ID_LAYOUT_WEEK,null);
        
        for (int d = 0; d < 7; d++) {
            cal.getTime();
            
            boolean current_month = monthEquals(cal, base_date);
            boolean selected = dayEquals(cal, selected_date);
            boolean today = dayEquals(cal, this.today);
            
            // Add the day
            View dayView = adapter.getDay(cal, current_month, selected, today);
            
            // The adapter may return null to leave a cell out, so that row gets fewer than 7
            // children, but cal still moves on a day.
            if(dayView != null){
            	dayView.setOnClickListener(this);
            	
            	// A copy is stored because cal keeps advancing through the week.
            	date_map.put(dayView, copy(cal));
            	
            	week.addView(dayView);            	
            }
            
            cal.add(GregorianCalendar.DAY_OF_MONTH, 1);
        }

        return week;
    }

    /*
     * Event handlers (non-Javadoc) @see android.view.View.OnClickListener#onClick(android.view.View)
     */

    public void onClick(View v) {
    	
    	Object tag = v.getTag();
    	String tag_val;
 
    	// A tag that is missing or not a String counts as empty. Only a tag equal to "BYE" stops
    	// the click.
    	if(tag != null && tag instanceof String)
    		tag_val = (String)tag;
    	else
    		tag_val = "";
    	
    	if(tag_val.equals("BYE"))
    			return;
    	
    	if(CalendarView.CAL_VERSION > 0){
    		View box = v.findViewById(RESOURCE_ID_SELECTED_VIEW);
    		
    		if(box != null){
    			box.setBackgroundResource(RESOURCE_SELECTED_BG);
    			box.setVisibility(View.VISIBLE);
    		}
    	}

        // v must be a cell from the current grid for the lookup to find its day.
        GregorianCalendar date = date_map.get(v);
        selected_date = date;
        
        // Only a click on a day outside the shown month runs changeMonth, which moves the month
        // and calls onMonthChanged.
        if (!monthEquals(base_date, date))
            changeMonth(date);
        
        if(adapter != null){
        	adapter.selectDay(selected_date);
        	populate();
        }

        if (calendar_click_listener != null)
            calendar_click_listener.onCalendarClick(this, date);
    }

    /**
     * Returns false when either argument is null. dayEquals has no null check, so its callers pass
     * non-null calendars.
     */
    private static boolean monthEquals(GregorianCalendar cal1, GregorianCalendar cal2) {
        return cal1 != null && cal2 != null && cal1.get(GregorianCalendar.YEAR) == cal2.get(GregorianCalendar.YEAR)
                && cal1.get(GregorianCalendar.MONTH) == cal2.get(GregorianCalendar.MONTH);
    }

    private static boolean dayEquals(GregorianCalendar cal1, GregorianCalendar cal2) {
        return cal1.get(GregorianCalendar.YEAR) == cal2.get(GregorianCalendar.YEAR)
                && cal1.get(GregorianCalendar.MONTH) == cal2.get(GregorianCalendar.MONTH)
                && cal1.get(GregorianCalendar.DATE) == cal2.get(GregorianCalendar.DATE);
    }

    private void changeMonth(GregorianCalendar date) {
		changeMonth(date, true);	
	}

	/**
	 * Copies year, month and day into the existing base_date object instead of replacing the
	 * reference. The change listener gets the passed date. update_selected false keeps the adapter
	 * from being told about the new day.
	 */
	private void changeMonth(GregorianCalendar date, boolean update_selected) {
		if (date == null || base_date == null)
            return;

        base_date.set(GregorianCalendar.YEAR, date.get(GregorianCalendar.YEAR));
        base_date.set(GregorianCalendar.MONTH, date.get(GregorianCalendar.MONTH));
        base_date.set(GregorianCalendar.DATE, date.get(GregorianCalendar.DATE));
        

        if (calendar_change_listener != null)
            calendar_change_listener.onMonthChanged(this, date);

        selected_date = date;
        
        if (update_selected){
        	if(adapter != null)
                adapter.selectDay(date);
        }

        populate();
	}
}
