package GarleDex;

/** A computed select item: a function or operator by name applied to operands, as COUNT(*). */
public class OperatorExpression extends ColumnExpression {
	private final ExpressionList<Condition> operands;

	public OperatorExpression(String name, ExpressionList<Condition> operands, String alias) {
		super(null, name, alias, null);
		this.operands = operands;
	}

	public ExpressionList<Condition> getOperands() {
		return operands;
	}
}
