package GarleDex;

/** left op right; IN has a ValueList on the right, IS [NOT] has NULL. */
public class ComparisonExpression extends BooleanExpression {
	/** A test that no row passes. */
	public static final ComparisonExpression ALWAYS_FALSE = new ComparisonExpression(null, ComparisonOperator.FALSE, null);

	private final Condition left;
	private final ComparisonOperator operator;
	private final Condition right;

	public ComparisonExpression(Condition left, ComparisonOperator operator, Condition right) {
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

	public Condition getLeftOperand() {
		return left;
	}

	public Condition getRightOperand() {
		return right;
	}

	public ComparisonOperator getComparisonOperator() {
		return operator;
	}
}
