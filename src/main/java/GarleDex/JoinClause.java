package GarleDex;

/** [INNER|LEFT|RIGHT|FULL|CROSS] JOIN table [ON condition] of a select. */
public class JoinClause {
	private final String kind;
	private final TableName table;
	private final Expression on;

	public JoinClause(String kind, TableName table, Expression on) {
		this.kind = kind;
		this.table = table;
		this.on = on;
	}

	public String getKind() {
		return kind;
	}

	public TableName getTable() {
		return table;
	}

	public Expression getOn() {
		return on;
	}

	@Override
	public String toString() {
		return kind + " JOIN " + table;
	}
}
