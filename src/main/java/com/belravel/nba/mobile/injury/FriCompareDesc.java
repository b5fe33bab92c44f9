package com.belravel.nba.mobile.injury;

import java.util.Comparator;

/**
 * Sorts rows by friRank in descending order by swapping the operands; rows without a player
 * are ordered by type, so the header stays first and the updated line last.
 */
class FriCompareDesc implements Comparator<InjuryRow> {

    @Override
    public int compare(InjuryRow o1, InjuryRow o2) {
        if (o1.player != null && o2.player != null) {
            return o2.player.friRank.compareTo(o1.player.friRank);
        }

        return o1.type.compareTo(o2.type);
    }
}
