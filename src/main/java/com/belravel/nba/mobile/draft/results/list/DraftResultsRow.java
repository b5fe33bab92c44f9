/*
 * Models one list entry whose kind is fixed by the constructor that built it: a pick (made or
 * upcoming, by Pick.made), a team analysis row, or a header text. The row also serves as the click
 * handler for analysis buttons and passes its team to its DraftAnalysisListener.
 */
package com.belravel.nba.mobile.draft.results.list;

import android.view.View;

import com.belravel.nba.mobile.draft.results.DraftAnalysisListener;
import com.belravel.nba.mobile.draft.results.data.Pick;
import com.belravel.nba.mobile.draft.results.data.Rating;
import com.belravel.nba.mobile.draft.results.data.Team;

import java.util.ArrayList;

public class DraftResultsRow implements View.OnClickListener {
	public static enum RowType
	{
		PICKED, UNPICKED, HEADER, ANALYSIS
	}
	
	public RowType type;
	public String header;
	public Team team;
	public Pick pick;
	public Rating.Stars userRating;
	
	private DraftAnalysisListener listener;
	/**
	 * Buttons bound to this row by the adapter; onClick acts only on views found here.
	 */
	private ArrayList<View> analysisButtons = new ArrayList<View>();
	
	public DraftResultsRow(Pick p) {
		pick = p;
		type = p.made ? RowType.PICKED : RowType.UNPICKED;
	}
	
	public DraftResultsRow(Team t, DraftAnalysisListener l) {
		team = t;
		type = RowType.ANALYSIS;
		listener = l;
	}
	
	public DraftResultsRow(String h) {
		type = RowType.HEADER;
		header = h;
	}
	
	public void addAnalysisButton(View b) {
		analysisButtons.add(b);
	}
	
	/**
	 * Only rows built with the Team constructor have a listener, so clicks on any other row do
	 * nothing. A click on a recorded button requests analysis for this row's team.
	 */
	@Override
	public void onClick(View v) {
		// No listener
		if(listener == null)
			return;
		
		if(analysisButtons.contains(v))
			listener.onDraftAnalysisRequested(team);
	}
}
