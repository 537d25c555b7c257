package GarleDex;

/** * or table.* in a select list. */
public class AllColumns extends ColumnExpression {
	public AllColumns() {
		this(null);
	}

	public AllColumns(TableName table) {
		super(table, "*", null, null);
	}
}
