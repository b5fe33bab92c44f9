package com.belravel.nba.mobile.injury;

import java.util.Comparator;

class ThuCompareDesc implements Comparator<InjuryRow> 
{
	@Override
	public int compare(InjuryRow a, InjuryRow b) {
		
		if (b.player == null || a.player == null)
			// Rows without a player keep their place by type: the header first, the updated line last.
			return a.type.compareTo(b.type);

		// Descending by Thursday rank. A missing rank, read as 0, sorts last.
		return b.player.thuRank.compareTo(a.player.thuRank);
	}
}
