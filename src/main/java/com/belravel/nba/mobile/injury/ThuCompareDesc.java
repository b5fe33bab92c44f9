package com.belravel.nba.mobile.injury;

import java.util.Comparator;

class ThuCompareDesc implements Comparator<InjuryRow> 
{
	@Override
	public int compare(InjuryRow a, InjuryRow b) {
		
		if (b.player == null || a.player == null)
			return 0;

		// Descending by Thursday rank. A missing rank, read as 0, sorts last.
		return b.player.thuRank.compareTo(a.player.thuRank);
	}
}
