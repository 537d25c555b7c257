package EvlaLix;

import GarleDex.RequestParams;
import java.util.Vector;

/**
 * Picks rows by one column's value, as SHOW ... LIKE does.
 */
final class RowSelector {
	private RowSelector() {
	}

	/** Adds to selected the rows whose value of column matches pattern (% any run, _ one character); a null pattern takes all. */
	static void select(RequestParams[] rows, String column, String pattern, Vector<RequestParams> selected) {
		for (RequestParams row : rows) {
			if (GarleDex.DatabaseMetaDataImpl.matches(pattern, row.get(column))) {
				selected.add(row);
			}
		}
	}
}
