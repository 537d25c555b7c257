package GarleDex;

/** A node of a statement's expressions: a value, a column, or a test on them. */
public abstract class Condition {
	/** The value the node stands for; empty when it stands for none. */
	public SqlValue getSqlValue() {
		return SqlValue.empty();
	}

	public boolean hasSqlValue() {
		return false;
	}

	/** Whether the node carries a value that is not NULL. */
	public boolean hasValue() {
		return hasSqlValue() && !getSqlValue().isNull();
	}

	/** Takes the state of another node of the same class; clone uses it. */
	protected void copyFrom(Condition condition) {
	}
}
