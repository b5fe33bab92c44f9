package com.belravel.nba.mobile.injury;

import java.util.Comparator;

class WedCompareAsc implements Comparator<InjuryRow> 
{
	@Override
	public int compare(InjuryRow a, InjuryRow b) {
		
		if (b.player == null || a.player == null)
			return 0;
		
		// Ascending by Wednesday rank. Players without a rank have 0 and come first.
		return a.player.wedRank.compareTo(b.player.wedRank);
	}
}
