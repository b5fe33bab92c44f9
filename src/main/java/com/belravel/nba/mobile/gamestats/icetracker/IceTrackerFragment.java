package com.belravel.nba.mobile.gamestats.icetracker;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.fragment.GameLoadingFragment;
import com.belravel.nba.mobile.gamestats.icetracker.data.IcetrackerData;

import java.util.Locale;

/**
 * A hockey game's ice tracker: for each period (and overtime when played), both teams' shots,
 * hits, penalties and average shot distance.
 */
public class IceTrackerFragment extends GameLoadingFragment<IcetrackerData> {

	private static final int TYPE = 236;

	private TableLayout table;

	public IceTrackerFragment() {
		super(TYPE);
	}

	public static Fragment newInstance(String gameId) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARG_GAME_ID, gameId);
		Fragment fragment = new IceTrackerFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ice_tracker_fragment, container, false);
		table = (TableLayout) v.findViewById(R.id.ice_tracker_table);
		return v;
	}

	@Override
	protected void loadWithNode(int type, Node node) {
		setData(new IcetrackerData(node, mGameId));
	}

	@Override
	protected void populate(int type) {
		super.populate(type);
		IcetrackerData d = getData();
		if (type != TYPE || d == null || table == null)
			return;

		table.removeAllViews();
		addRow("", d.otherTeam.triCode, d.clientTeam.triCode);
		addPeriod("1ST", d.shots1A, d.shots1H, d.hits1A, d.hits1H, d.penalties1A, d.penalties1H, d.shotDist1A, d.shotDist1H);
		addPeriod("2ND", d.shots2A, d.shots2H, d.hits2A, d.hits2H, d.penalties2A, d.penalties2H, d.shotDist2A, d.shotDist2H);
		addPeriod("3RD", d.shots3A, d.shots3H, d.hits3A, d.hits3H, d.penalties3A, d.penalties3H, d.shotDist3A, d.shotDist3H);
		if (d.hasOT)
			addPeriod("OT", d.shotsOA, d.shotsOH, d.hitsOA, d.hitsOH, d.penaltiesOA, d.penaltiesOH, d.shotDistOA, d.shotDistOH);
	}

	private void addPeriod(String name, int shotsA, int shotsH, int hitsA, int hitsH, int penA, int penH, float distA, float distH) {
		addRow(name, "", "");
		addRow("SHOTS", String.valueOf(shotsA), String.valueOf(shotsH));
		addRow("HITS", String.valueOf(hitsA), String.valueOf(hitsH));
		addRow("PENALTIES", String.valueOf(penA), String.valueOf(penH));
		addRow("AVG SHOT DIST", average(distA, shotsA), average(distH, shotsH));
	}

	private static String average(float sum, int count) {
		return count == 0 ? "-" : String.format(Locale.US, "%.1f", sum / count);
	}

	private void addRow(String label, String other, String client) {
		TableRow row = new TableRow(table.getContext());
		for (String s : new String[] {label, other, client}) {
			TextView t = new TextView(table.getContext());
			t.setGravity(Gravity.CENTER);
			t.setText(s);
			row.addView(t);
		}
		table.addView(row);
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_ICE_TRACKER;
	}
}
