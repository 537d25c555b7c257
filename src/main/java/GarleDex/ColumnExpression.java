package GarleDex;

/** An item of a select or insert column list; in an insert it carries the column's value. */
public abstract class ColumnExpression extends Expression {
	private final TableName source;
	private final String name;
	private final String alias;
	private final Condition value;

	protected ColumnExpression(TableName source, String name, String alias, Condition value) {
		this.source = source;
		this.name = name;
		this.alias = alias;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public boolean hasAlias() {
		return alias != null;
	}

	/** The table or alias the column is qualified with, or null. */
	public TableName getSource() {
		return source;
	}

	public Condition getValue() {
		return value;
	}

	@Override
	public boolean hasValue() {
		return value != null;
	}

	/** Whether the value is a parameter that was given no value. */
	public boolean isPlaceholder() {
		return value instanceof Literal && ((Literal) value).hasName() && !value.hasSqlValue();
	}
}
