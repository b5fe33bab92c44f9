package com.belravel.nba.mobile.draft.results;

import com.belravel.nba.mobile.draft.results.data.Team;

/**
 * Told which team's draft analysis the user asked for.
 */
public interface DraftAnalysisListener
{
	void onDraftAnalysisRequested(Team team);
}
