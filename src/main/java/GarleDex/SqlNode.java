package GarleDex;

/** The body of a parsed statement, with the table or procedure it works on. */
public abstract class SqlNode {
	protected TableName table;

	protected SqlNode(TableName table) {
		this.table = table;
	}

	public TableName getTableName() {
		return table;
	}

	public void setTable(TableName table) {
		this.table = table;
	}

	/** The WHERE of a SELECT or DELETE; null for the others. */
	public Expression getWhere() {
		return null;
	}
}
