package GarleDex;

/** A filter the source takes: the request parameter's name and value, from a column comparison. */
public class FilterConstraint {
	private final String name;
	private final String value;
	private final ComparisonOperator operator;
	private final ColumnMetadata column;

	public FilterConstraint(String name, String value, ComparisonOperator operator, ColumnMetadata column) {
		this.name = name;
		this.value = value;
		this.operator = operator;
		this.column = column;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public ComparisonOperator getOperator() {
		return operator;
	}

	public ColumnMetadata getColumn() {
		return column;
	}
}
