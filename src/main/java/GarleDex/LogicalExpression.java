package GarleDex;

/** left AND right, left OR right. */
public class LogicalExpression extends BooleanExpression {
	private final Condition left;
	private final LogicalOperator operator;
	private final Condition right;

	public LogicalExpression(Condition left, LogicalOperator operator, Condition right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public Condition getLeft() {
		return left;
	}

	public Condition getRight() {
		return right;
	}

	public LogicalOperator getLogicalOperator() {
		return operator;
	}
}
