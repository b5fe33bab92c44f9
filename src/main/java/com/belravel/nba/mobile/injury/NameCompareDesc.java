package com.belravel.nba.mobile.injury;

import java.util.Comparator;

class NameCompareDesc implements Comparator<InjuryRow> 
{
	@Override
	public int compare(InjuryRow a, InjuryRow b) 
	{
		if (b.player == null || a.player == null)
			// Rows without a player keep their place by type: the header first, the updated line last.
			return a.type.compareTo(b.type);
		
		// Descending, because the operands are swapped. A null lastName throws.
		return b.player.lastName.compareTo(a.player.lastName);
	}
}
