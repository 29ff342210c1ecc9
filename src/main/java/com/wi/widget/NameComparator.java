package com.wi.widget;

import java.util.Comparator;

public class NameComparator implements Comparator<RankedItem> {
	@Override
	public int compare(RankedItem item1, RankedItem item2) {
		// A null name on either side makes the first argument sort first, so the ordering is not
		// symmetric.
		if (item1.getName() == null || item2.getName() == null)
			return -1;

		return item1.getName().compareTo(item2.getName());
	}
}
