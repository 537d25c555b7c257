package GarleDex;

/** NOT operand; NOT LIKE and NOT IN are written as NOT over LIKE and IN. */
public class NotExpression extends BooleanExpression {
	private final Condition operand;

	public NotExpression(Condition operand) {
		this.operand = operand;
	}

	public Condition getOperand() {
		return operand;
	}
}
