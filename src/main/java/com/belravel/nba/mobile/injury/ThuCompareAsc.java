package com.belravel.nba.mobile.injury;

import java.util.Comparator;

class ThuCompareAsc implements Comparator<InjuryRow> 
{
	@Override
	public int compare(InjuryRow a, InjuryRow b) {
		
		if (b.player == null || a.player == null)
			return 0;

		// Ascending by Thursday rank. A missing rank was parsed as 0, so those players sort first.
		return a.player.thuRank.compareTo(b.player.thuRank);
	}
}
