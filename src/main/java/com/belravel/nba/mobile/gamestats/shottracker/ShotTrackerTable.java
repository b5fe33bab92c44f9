package com.belravel.nba.mobile.gamestats.shottracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerShot;

import java.util.List;
import java.util.Locale;

/**
 * The count under the shot chart: shots made, shots missed and the share made of the shots shown.
 */
public class ShotTrackerTable extends TableLayout {

	private final TextView made, missed, percent;

	public ShotTrackerTable(Context context) {
		this(context, null);
	}

	public ShotTrackerTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStretchAllColumns(true);
		TableRow labels = new TableRow(context);
		labels.addView(cell(context, "MADE"));
		labels.addView(cell(context, "MISSED"));
		labels.addView(cell(context, "FG%"));
		addView(labels);
		TableRow values = new TableRow(context);
		values.addView(made = cell(context, "0"));
		values.addView(missed = cell(context, "0"));
		values.addView(percent = cell(context, "-"));
		addView(values);
	}

	private static TextView cell(Context context, String text) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setText(text);
		return t;
	}

	public void setShots(List<ShotTrackerShot> shots) {
		int makes = 0;
		for (ShotTrackerShot shot : shots) {
			if (shot.type == ShotTrackerShot.Type.MAKE) makes++;
		}
		made.setText(String.valueOf(makes));
		missed.setText(String.valueOf(shots.size() - makes));
		percent.setText(shots.isEmpty() ? "-" : String.format(Locale.US, "%.1f", 100f * makes / shots.size()));
	}
}
