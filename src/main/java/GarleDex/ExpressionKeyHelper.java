package GarleDex;

import java.util.Objects;

/** Keys of columns, to find terms of a WHERE on the same column. */
public class ExpressionKeyHelper {
	/** The column's qualifier and name, in lower case. */
	public String getKey(ColumnReference column) {
		String key = (column.getSource() == null ? "" : column.getSource().getTable() + ".") + column.getName();
		return key.toLowerCase();
	}

	/** Whether two column = value terms ask for different values. */
	public boolean conflicts(ComparisonExpression a, ComparisonExpression b) {
		return !Objects.equals(a.getRight().getSqlValue().asString(null), b.getRight().getSqlValue().asString(null));
	}
}
