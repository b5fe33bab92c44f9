/*
 * Binds the four views VenueCalendarActivity uses into its fields, and clears them again. The
 * constructor looks up each view by ID under the given root and casts it, failing if a view is
 * missing or has the wrong type. unbind nulls the fields and may be called only once.
 */
package com.belravel.nba.mobile.calendar.events;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.locator.map.PageControl;

public class VenueCalendarActivity_ViewBinding implements Unbinder {
    private VenueCalendarActivity target;

    public VenueCalendarActivity_ViewBinding(VenueCalendarActivity target) {
        // With no root given, the search runs under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public VenueCalendarActivity_ViewBinding(VenueCalendarActivity target, View source) {
        this.target = target;

        target.calendar = Utils.findRequiredViewAsType(source, R.id.calendar_calendar, "field 'calendar'", CalendarView.class);
        target.detailPager = Utils.findRequiredViewAsType(source, R.id.venue_calendar_detail_flinger, "field 'detailPager'", ViewPager.class);
        target.singleEventFrame = Utils.findRequiredViewAsType(source, R.id.single_event_frame, "field 'singleEventFrame'", ViewGroup.class);
        target.page_control = Utils.findRequiredViewAsType(source, R.id.event_detail_dots, "field 'page_control'", PageControl.class);
    }

    @Override
    public void unbind() {
        VenueCalendarActivity target = this.target;
        // A second unbind throws IllegalStateException because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.calendar = null;
        target.detailPager = null;
        target.singleEventFrame = null;
        target.page_control = null;
    }
}
