package com.belravel.nba.mobile.injury;

import java.util.Comparator;

class NameCompareAsc implements Comparator<InjuryRow> 
{
	@Override
	public int compare(InjuryRow a, InjuryRow b) {
		if (b.player == null || a.player == null)
			return 0;
		// Ascending by last name. A null lastName throws.
		return a.player.lastName.compareTo(b.player.lastName);
	}
}
