package EvlaLix;

import GarleDex.RequestParams;
import GarleDex.ResultRow;

/**
 * Turns a column's metadata row into a result row.
 */
final class ColumnRowBuilder {
	private ColumnRowBuilder() {
	}

	static ResultRow build(RequestParams row, int maxRows, int fetchSize) {
		return new ResultRow(row, maxRows, fetchSize);
	}
}
