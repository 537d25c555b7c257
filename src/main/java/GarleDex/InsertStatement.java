package GarleDex;

/** INSERT INTO table (columns) VALUES (values): each column carries its value. */
public class InsertStatement extends SqlNode implements SqlQueryNode {
	private final ExpressionList<ColumnExpression> columns;

	public InsertStatement(TableName table, ExpressionList<ColumnExpression> columns) {
		super(table);
		this.columns = columns;
	}

	public ExpressionList<ColumnExpression> getColumns() {
		return columns;
	}
}
