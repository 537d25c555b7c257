package EvlaLix;

import GarleDex.ResultRow;

/**
 * A query result whose rows are all held at once.
 */
final class ArrayQueryResult implements QueryResult {
	private final ResultRow[] rows;

	ArrayQueryResult(ResultRow[] rows) {
		this.rows = rows;
	}

	public ResultRow[] getRows() {
		return rows;
	}
}
