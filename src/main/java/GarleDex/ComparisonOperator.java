package GarleDex;

/** The comparisons of a WHERE, with the SQL they are written in. */
public enum ComparisonOperator {
	EQUAL("="), NOT_EQUAL("<>"), LESS("<"), LESS_EQUAL("<="), GREATER(">"), GREATER_EQUAL(">="),
	LIKE("LIKE"), IN("IN"), IS("IS"), IS_NOT("IS NOT"),
	/** No row passes. */
	FALSE("FALSE");

	private final String symbol;

	ComparisonOperator(String symbol) {
		this.symbol = symbol;
	}

	public String getSymbol() {
		return symbol;
	}
}
