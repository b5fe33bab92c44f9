package com.belravel.nba.mobile.injury;

import java.util.Comparator;

class NameCompareDesc implements Comparator<InjuryRow> 
{
	@Override
	public int compare(InjuryRow a, InjuryRow b) 
	{
		if (b.player == null || a.player == null)
			return 0;
		
		// Descending, because the operands are swapped. A null lastName throws.
		return b.player.lastName.compareTo(a.player.lastName);
	}
}
