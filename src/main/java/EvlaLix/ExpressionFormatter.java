package EvlaLix;

/** Writes parts of commands back as text. */
final class ExpressionFormatter {
	private static final ExpressionFormatter INSTANCE = new ExpressionFormatter();

	static ExpressionFormatter getInstance() {
		return INSTANCE;
	}

	/** The columns as a projection lists them: "source AS name, name, ...". */
	String formatColumns(NodeList<ColumnSpec> columns) {
		StringBuilder sb = new StringBuilder();
		for (ColumnSpec column : columns) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			if (column instanceof NamedColumnSpec) {
				sb.append(((NamedColumnSpec) column).getSource()).append(" AS ");
			}
			sb.append(column.getName());
		}
		return sb.toString();
	}
}
