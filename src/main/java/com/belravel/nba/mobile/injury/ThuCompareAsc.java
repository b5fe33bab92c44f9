package com.belravel.nba.mobile.injury;

import java.util.Comparator;

class ThuCompareAsc implements Comparator<InjuryRow> 
{
	@Override
	public int compare(InjuryRow a, InjuryRow b) {
		
		if (b.player == null || a.player == null)
			// Rows without a player keep their place by type: the header first, the updated line last.
			return a.type.compareTo(b.type);

		// Ascending by Thursday rank. A missing rank was parsed as 0, so those players sort first.
		return a.player.thuRank.compareTo(b.player.thuRank);
	}
}
