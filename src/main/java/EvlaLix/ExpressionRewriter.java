package EvlaLix;

import GarleDex.*;

/**
 * Rebuilds an expression tree with its predicates rewritten. A node is rebuilt only when one of
 * its operands changed; otherwise the same instance comes back.
 */
class ExpressionRewriter {
	/** The expression with the predicates in it rewritten; other nodes stay as they are. */
	protected Expression rewriteExpression(Condition expression) throws Exception {
		return expression instanceof BooleanExpression ? rewritePredicate((BooleanExpression) expression) : (Expression) expression;
	}

	/** The predicate with its operands rewritten. */
	protected BooleanExpression rewritePredicate(BooleanExpression predicate) throws Exception {
		if (predicate instanceof LogicalExpression) {
			LogicalExpression l = (LogicalExpression) predicate;
			Expression left = rewriteExpression(l.getLeft()), right = rewriteExpression(l.getRight());
			return left == l.getLeft() && right == l.getRight() ? predicate : new LogicalExpression(left, l.getLogicalOperator(), right);
		}
		if (predicate instanceof NotExpression) {
			Condition operand = ((NotExpression) predicate).getOperand();
			Expression rewritten = rewriteExpression(operand);
			return rewritten == operand ? predicate : new NotExpression(rewritten);
		}
		ComparisonExpression c = (ComparisonExpression) predicate;
		Expression left = rewriteExpression(c.getLeft()), right = rewriteExpression(c.getRight());
		return left == c.getLeft() && right == c.getRight() ? predicate : new ComparisonExpression(left, c.getComparisonOperator(), right);
	}
}
