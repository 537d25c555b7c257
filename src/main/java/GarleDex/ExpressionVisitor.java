package GarleDex;

/** Rewrites a statement's WHERE node by node, children first. */
public abstract class ExpressionVisitor {
	protected abstract Expression transform(Expression expression) throws Exception;

	public void simplify(SqlStatement statement) throws Exception {
		if (statement.getCriteria() != null)
			statement.setCriteria(visit(statement.getCriteria()));
	}

	private Expression visit(Expression e) throws Exception {
		if (e instanceof LogicalExpression) {
			LogicalExpression l = (LogicalExpression) e;
			e = new LogicalExpression(visitChild(l.getLeft()), l.getLogicalOperator(), visitChild(l.getRight()));
		} else if (e instanceof NotExpression) {
			e = new NotExpression(visitChild(((NotExpression) e).getOperand()));
		}
		return transform(e);
	}

	private Condition visitChild(Condition c) throws Exception {
		return c instanceof Expression ? visit((Expression) c) : c;
	}
}
