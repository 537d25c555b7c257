package GarleDex;

/** A node of an expression: a value, a column, a comparison, AND/OR/NOT, a list of values. */
public abstract class Expression extends Condition implements Cloneable {
	/** The node's value when it is a constant, else null. */
	public SqlValue getConstant() {
		return hasSqlValue() ? getSqlValue() : null;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
