/*
 * Rewrites boolean predicates so that every operand of a logical or NOT node is itself a
 * predicate, wrapping any other expression as a comparison with IS TRUE. A node is rebuilt only
 * when a child changes, so an untouched predicate comes back as the same object; other predicate
 * kinds go to the base rewriter.
 */
package EvlaLix;

import GarleDex.*;

class BooleanPredicateRewriter extends ExpressionRewriter {

  @Override
  protected BooleanExpression rewritePredicate(BooleanExpression predicate) throws Exception {
    BooleanExpression node = predicate;

    if ((node instanceof LogicalExpression)) {
      LogicalExpression or = (LogicalExpression)node;
      Expression left = rewriteExpression(or.getLeft());
      if (!(left instanceof BooleanExpression)) {
        left = new ComparisonExpression(left, ComparisonOperator.IS, new Literal(SqlValue.trueValue()));
      }
      Expression right = rewriteExpression(or.getRight());
      if (!(right instanceof BooleanExpression)) {
        right = new ComparisonExpression(right, ComparisonOperator.IS, new Literal(SqlValue.trueValue()));
      }
      // Example: in flag AND x > 1 the bare column flag becomes flag IS TRUE, so a new node with
      // the same operator is built; if neither side changed, the original node is kept.
      if ((left != or.getLeft()) || (right != or.getRight())) {
        node = new LogicalExpression(left, or.getLogicalOperator(), right);
      }

    }
    else if ((node instanceof NotExpression)) {
      NotExpression not = (NotExpression)node;
      Condition operand = not.getOperand();
      // A predicate operand is rewritten recursively; any other operand is wrapped directly.
      if (!(operand instanceof BooleanExpression)) {
        SqlValue t = new SqlValue(SqlType.BOOLEAN, "TRUE");
        node = new NotExpression(new ComparisonExpression(operand, ComparisonOperator.IS, new Literal(t)));
      }
      else {
        BooleanExpression inner = rewritePredicate((BooleanExpression)operand);
        if (inner != operand) {
          node = new NotExpression(inner);
        }
      }
    }
    else {
      node = super.rewritePredicate(predicate);
    }
    return node;
  }
}
