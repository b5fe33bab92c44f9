/*
 * Reuses the filtered schedule screen as a calendar, changing only the title bar so that it shows
 * the schedule filter button.
 */
package com.belravel.nba.mobile.calendar;

import android.os.Bundle;
import android.view.View;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleActivity;

public class FilterCalendarActivity extends FilterScheduleActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateTitlebar(){
        super.populateTitlebar();

        // The button is inflated against the title bar without attaching it, and then set as the
        // bar's right view.
        View starView = inflate.inflate(R.layout.schedule_filter_button, titlebar, false);
        titlebar.setRightView(starView);
    }


}
