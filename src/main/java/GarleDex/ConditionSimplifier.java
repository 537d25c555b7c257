/*
 * Turns a logical condition into the constant false when its AND chain holds a FALSE comparison,
 * or when the same column is compared for equality with literals in ways that conflict. transform
 * gives each logical expression a fresh map, so column keys collected for one expression never
 * carry over into another.
 */
package GarleDex;

import java.util.HashMap;

public class ConditionSimplifier extends ExpressionVisitor {
   private final ExpressionKeyHelper keyExtractor = new ExpressionKeyHelper();

   @Override
   protected Expression transform(Expression expression) throws Exception {
      // Only logical expressions are checked here; a lone comparison passes through unchanged.
      if (expression instanceof LogicalExpression && this.removeDuplicateEquals(expression, new HashMap())) {
         expression = ComparisonExpression.ALWAYS_FALSE;
      }

      return expression;
   }

   // Walks an AND chain; column = literal terms are collected by column key and a repeated column is checked against the earlier term.
   private boolean removeDuplicateEquals(Condition condition, HashMap<String, Object> seen) throws Exception {
      if (condition instanceof ComparisonExpression) {
         ComparisonExpression comparison = (ComparisonExpression)condition;
         if (comparison.getComparisonOperator() == ComparisonOperator.FALSE) {
            return true;
         }

         Condition left = comparison.getLeftOperand();
         if (left instanceof ColumnReference && comparison.getComparisonOperator() == ComparisonOperator.EQUAL) {
            Condition right = comparison.getRightOperand();
            if (right instanceof Literal && right.hasValue()) {
               ColumnReference column = (ColumnReference)left;
               String key = this.keyExtractor.getKey(column);
               Object existing = seen.get(key);
               // A second equality on the same column is judged only against the first one stored.
               // If conflicts answers false, the enclosing AND still goes on to walk its right
               // side.
               if (existing != null) {
                  ComparisonExpression previous = (ComparisonExpression)existing;
                  return this.keyExtractor.conflicts(comparison, previous);
               }

               // Only the first equality seen for a column is stored, and it becomes the reference
               // for every later term on that column.
               seen.put(key, comparison);
            }
         }
      } else if (condition instanceof LogicalExpression) {
         LogicalExpression logical = (LogicalExpression)condition;
         if (logical.getLogicalOperator() == LogicalOperator.And) {
            // The left side is walked first and shares the map with the right, so an equality
            // found on the left is checked against later ones on the right. OR and other operators
            // end the walk and count as no conflict.
            return this.removeDuplicateEquals(logical.getLeft(), seen) || this.removeDuplicateEquals(logical.getRight(), seen);
         }
      }

      return false;
   }
}
