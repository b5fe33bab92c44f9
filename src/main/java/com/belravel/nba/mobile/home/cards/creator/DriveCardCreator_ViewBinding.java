/*
 * Connects a DriveCardCreator's view fields to views inside a given root and later clears them.
 * The constructor looks up every id in source and fails if a view is absent or of the wrong type.
 * unbind nulls the same seven fields. Each binding can be unbound once; a second call throws.
 */
package com.belravel.nba.mobile.home.cards.creator;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.drive.list.DriveView;

public class DriveCardCreator_ViewBinding implements Unbinder {
  private DriveCardCreator target;

  public DriveCardCreator_ViewBinding(DriveCardCreator target, View source) {
    this.target = target;

    // When the id is missing or the view has another type, this throws, and the quoted description
    // names the field in the error message.
    target.drive_from = Utils.findRequiredViewAsType(source, R.id.drive_from, "field 'drive_from'", TextView.class);
    target.drive_to = Utils.findRequiredViewAsType(source, R.id.drive_to, "field 'drive_to'", TextView.class);
    target.team = Utils.findRequiredViewAsType(source, R.id.team, "field 'team'", TextView.class);
    // Uses the same butterknife.R id as the annotation on the field, so both lookups agree.
    target.time = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'time'", TextView.class);
    target.driveView = Utils.findRequiredViewAsType(source, R.id.drive_view, "field 'driveView'", DriveView.class);
    target.final_play = Utils.findRequiredViewAsType(source, R.id.final_play, "field 'final_play'", TextView.class);
    target.stat_row = Utils.findRequiredViewAsType(source, R.id.drive_stat_row, "field 'stat_row'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DriveCardCreator target = this.target;
    // Clearing target before the fields is what makes a repeated unbind throw instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drive_from = null;
    target.drive_to = null;
    target.team = null;
    target.time = null;
    target.driveView = null;
    target.final_play = null;
    target.stat_row = null;
  }
}
