package com.wi.widget;

import java.util.Comparator;

public class NameComparator implements Comparator<RankedItem> {
	@Override
	public int compare(RankedItem item1, RankedItem item2) {
		// A null name sorts before any other name; two null names are equal.
		if (item1.getName() == null || item2.getName() == null)
			return item1.getName() == null ? (item2.getName() == null ? 0 : -1) : 1;

		return item1.getName().compareTo(item2.getName());
	}
}
