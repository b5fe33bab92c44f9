package com.belravel.nba.mobile.injury;

import java.util.Comparator;

class WedCompareAsc implements Comparator<InjuryRow> 
{
	@Override
	public int compare(InjuryRow a, InjuryRow b) {
		
		if (b.player == null || a.player == null)
			// Rows without a player keep their place by type: the header first, the updated line last.
			return a.type.compareTo(b.type);
		
		// Ascending by Wednesday rank. Players without a rank have 0 and come first.
		return a.player.wedRank.compareTo(b.player.wedRank);
	}
}
