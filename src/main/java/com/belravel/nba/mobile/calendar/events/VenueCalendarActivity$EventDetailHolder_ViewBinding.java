/*
 * Wires an EventDetailHolder to the views of one inflated event detail layout and later releases
 * them. The constructor fills the holder's four view fields from the source view, and unbind
 * clears them and may run only once.
 */
package com.belravel.nba.mobile.calendar.events;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.widget.DateWidget;

public class VenueCalendarActivity$EventDetailHolder_ViewBinding implements Unbinder {
  private VenueCalendarActivity.EventDetailHolder target;

  @UiThread
  public VenueCalendarActivity$EventDetailHolder_ViewBinding(VenueCalendarActivity.EventDetailHolder target,
      View source) {
    this.target = target;

    target.mEventDateTime = Utils.findRequiredViewAsType(source, R.id.event_date_time, "field 'mEventDateTime'", TextView.class);
    target.mEventDescription = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'mEventDescription'", TextView.class);
    target.mDateWidget = Utils.findRequiredViewAsType(source, R.id.date_widget, "field 'mDateWidget'", DateWidget.class);
    // The venue text view is looked up as optional, so a layout without it leaves mEventVenue null
    // instead of failing the bind. The other three lookups are required.
    target.mEventVenue = Utils.findOptionalViewAsType(source, R.id.event_item_venue, "field 'mEventVenue'", TextView.class);
  }

  @Override
  public void unbind() {
    VenueCalendarActivity.EventDetailHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventDateTime = null;
    target.mEventDescription = null;
    target.mDateWidget = null;
    target.mEventVenue = null;
  }
}
