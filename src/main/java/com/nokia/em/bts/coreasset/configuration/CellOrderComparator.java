/*
 * Orders CellConfiguration2 instances by ascending rank through the raw Comparator interface, so
 * it can sort untyped collections.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

final class CellOrderComparator implements Comparator {
	@Override
	public int compare(Object left, Object right) {
		// Any other type, and null as well because instanceof is false for null, is rejected with
		// ClassCastException.
		if(!(left instanceof CellConfiguration2) || !(right instanceof CellConfiguration2)) {
			throw new ClassCastException(messages[0]);
		}
		CellConfiguration2 leftCell = (CellConfiguration2) left;
		CellConfiguration2 rightCell = (CellConfiguration2) right;
		// Example: ranks 2 and 5 give -1, ranks 5 and 2 give 1, and ranks 4 and 4 give 0.
		if(leftCell.getRank() < rightCell.getRank()) return -1;
		if(leftCell.getRank() > rightCell.getRank()) return 1;
		if(leftCell.getRank() == rightCell.getRank()) return 0;
		throw new ClassCastException(messages[1]);
	}
	private static final String[] messages = { "", "" };
}
