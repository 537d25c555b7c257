package GarleDex;

/**
 * One row of a query result: its values by column name, with the row limit and fetch size of the
 * query that gave it.
 */
public class ResultRow {
	public final RequestParams values;
	public final int maxRows;
	public final int fetchSize;

	public ResultRow(RequestParams values, int maxRows, int fetchSize) {
		this.values = values;
		this.maxRows = maxRows;
		this.fetchSize = fetchSize;
	}
}
