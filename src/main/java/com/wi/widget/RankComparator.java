/*
 * Orders items by ascending getRank(); unranked CountryItems, rank -1, sort first.
 */
package com.wi.widget;

import java.util.Comparator;

public class RankComparator implements Comparator<RankedItem> {

	@Override
	public int compare(RankedItem lhs, RankedItem rhs) {
		Integer lhsRank = lhs.getRank();
		Integer rhsRank = rhs.getRank();
		
		return lhsRank.compareTo(rhsRank);

	}
}
