package GarleDex;

/** DELETE FROM table [WHERE ...]. */
public class DeleteStatement extends SqlNode implements SqlQueryNode {
	private Expression where;

	public DeleteStatement(TableName table) {
		super(table);
	}

	@Override
	public Expression getWhere() {
		return where;
	}

	public void setWhere(Expression where) {
		this.where = where;
	}
}
