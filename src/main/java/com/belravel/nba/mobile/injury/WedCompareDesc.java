package com.belravel.nba.mobile.injury;

import java.util.Comparator;

class WedCompareDesc implements Comparator<InjuryRow> 
{
	@Override
	public int compare(InjuryRow a, InjuryRow b) {
		
		if (b.player == null || a.player == null)
			// Rows without a player keep their place by type: the header first, the updated line last.
			return a.type.compareTo(b.type);

		// Descending by Wednesday rank, with operands swapped. Rank 0 sorts last.
		return b.player.wedRank.compareTo(a.player.wedRank);
	}
}
