package GarleDex;

/**
 * A condition a provider adds to a query on one of its tables: a WHERE text, a filter, or
 * column IN (the values of sourceColumn in the sourceTable table).
 */
public class QueryPart {
	public final String column;
	public final String sourceTable;
	public final String sourceColumn;
	public final Expression filter;
	public final String condition;

	public QueryPart(String column, String sourceTable, String sourceColumn) {
		this(column, sourceTable, sourceColumn, null, null);
	}

	public QueryPart(String column, String sourceTable, String sourceColumn, Expression filter) {
		this(column, sourceTable, sourceColumn, filter, null);
	}

	public QueryPart(String column, String sourceTable, String sourceColumn, String condition) {
		this(column, sourceTable, sourceColumn, null, condition);
	}

	private QueryPart(String column, String sourceTable, String sourceColumn, Expression filter, String condition) {
		this.column = column;
		this.sourceTable = sourceTable;
		this.sourceColumn = sourceColumn;
		this.filter = filter;
		this.condition = condition;
	}
}
