package GarleDex;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Writes the rows a script gives in one format to the run's feed stream: writeHeader once, then
 * writeResult for each row.
 */
public abstract class ResponseFormatter {
	/** The columns to write by name without prefix ("*" for all), each with its label ("" for none); empty writes all. */
	protected final Hashtable<String, String> columnFilter = new Hashtable<String, String>();
	/** When set, every row writes the columns of getColumns(), in that order, instead of its own. */
	protected boolean reuseColumns;
	private final Vector<String> columns = new Vector<String>();

	/** Starts the response: a SELECT's column list (with its aliases) chooses the columns; a list without * gives every row those columns. */
	public void writeHeader(ScriptContext response) throws EngineException {
		if (response.getQuery() != null && response.getQuery().getTarget() instanceof SelectStatement) {
			reuseColumns = true;
			for (ColumnExpression column : ((SelectStatement) response.getQuery().getTarget()).getColumns()) {
				String name = column instanceof AllColumns ? "*" : column.getName();
				columnFilter.put(name, CommonUtils.ifEmpty(column.getAlias(), ""));
				columns.add(name);
				reuseColumns &= !(column instanceof AllColumns);
			}
		}
	}

	public abstract void writeResult(ScriptContext response, RequestParams row) throws EngineException;

	protected Vector<String> getColumns() {
		return columns;
	}

	/** The label a column is written under, or null for its own name. */
	protected String getColumnLabel(String name) {
		String label = columnFilter.get(name);
		return CommonUtils.isEmpty(label) ? null : label;
	}
}
