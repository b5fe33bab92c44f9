/*
 * Wires EventDetailActivity's annotated view fields to views found by id under a root view, and
 * routes clicks on the tickets button to onClickTickets. unbind reverses this once by nulling the
 * fields and removing the click listener. A second call to unbind throws IllegalStateException.
 */
package com.belravel.nba.mobile.calendar.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.widget.DateWidget;

public class EventDetailActivity_ViewBinding implements Unbinder {
  private EventDetailActivity target;

  private View ticketsButtonView;

  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, as populateViews does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the id is missing or the view has the
    // wrong type.
    target.mDateWidget = Utils.findRequiredViewAsType(source, R.id.date_widget, "field 'mDateWidget'", DateWidget.class);
    View view = Utils.findRequiredView(source, R.id.event_buy_tickets_button, "field 'ticketsButton' and method 'onClickTickets'");
    target.ticketsButton = view;
    // Kept so unbind can detach the listener after target.ticketsButton has been cleared.
    ticketsButtonView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so one quick double tap triggers
    // onClickTickets once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTickets();
      }
    });
    target.eventImageView = Utils.findRequiredViewAsType(source, R.id.event_image, "field 'eventImageView'", ImageView.class);
    target.mEventTitle = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'mEventTitle'", TextView.class);
    target.mEventDateTime = Utils.findRequiredViewAsType(source, R.id.event_date_time, "field 'mEventDateTime'", TextView.class);
    target.mEventDescription = Utils.findRequiredViewAsType(source, R.id.event_description, "field 'mEventDescription'", TextView.class);
    target.mEventSubVenue = Utils.findRequiredViewAsType(source, R.id.event_sub_venue, "field 'mEventSubVenue'", TextView.class);
  }

  @Override
  public void unbind() {
    EventDetailActivity target = this.target;
    // Clearing target first marks the binding as spent, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateWidget = null;
    target.ticketsButton = null;
    target.eventImageView = null;
    target.mEventTitle = null;
    target.mEventDateTime = null;
    target.mEventDescription = null;
    target.mEventSubVenue = null;

    ticketsButtonView.setOnClickListener(null);
    ticketsButtonView = null;
  }
}
