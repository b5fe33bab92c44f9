/*
 * Binds the two TableView fields of a StatsTable to views found by id in a source hierarchy, and
 * sets them back to null on unbind.
 */
package com.belravel.nba.mobile.statistics;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

import de.codecrafters.tableview.TableView;

public class StatsTable_ViewBinding implements Unbinder {
  private StatsTable target;

  public StatsTable_ViewBinding(StatsTable target, View source) {
    this.target = target;

    target.primaryTable = Utils.findRequiredViewAsType(source, R.id.primary_table, "field 'primaryTable'", TableView.class);
    target.dataTable = Utils.findRequiredViewAsType(source, R.id.data_table, "field 'dataTable'", TableView.class);
  }

  @Override
  public void unbind() {
    StatsTable target = this.target;
    // A second unbind throws, because the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.primaryTable = null;
    target.dataTable = null;
  }
}
