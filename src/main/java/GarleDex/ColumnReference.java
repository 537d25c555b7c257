package GarleDex;

/** A column named in a statement, optionally qualified, aliased, or given a value. */
public class ColumnReference extends ColumnExpression {
	public ColumnReference(String name) {
		super(null, name, null, null);
	}

	public ColumnReference(String name, Condition value) {
		super(null, name, null, value);
	}

	public ColumnReference(TableName table, String name) {
		super(table, name, null, null);
	}

	public ColumnReference(TableName table, String name, String alias) {
		super(table, name, alias, null);
	}
}
