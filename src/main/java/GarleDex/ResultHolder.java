/*
 * Pairs result information with a growable list of result rows.
 */
package GarleDex;

import java.util.Vector;

class ResultHolder {
	public ResultInfo results;
	public Vector<ResultRow> rows;

	public ResultHolder() {
		results = new ResultInfo();
		rows = new Vector<ResultRow>();
	}
}
