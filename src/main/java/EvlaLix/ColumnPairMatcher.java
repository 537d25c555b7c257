/*
 * Two column expressions are equivalent when their values compare equal and one's name matches the
 * other's alias in either direction, e.g. name id against alias id.
 */
package EvlaLix;

import GarleDex.ColumnExpression;

final class ColumnPairMatcher
{
  private ExpressionComparator stringMatcher = new ExpressionComparator();

  public boolean isEquivalent(ColumnExpression join, ColumnExpression left)
  {
    if (!stringMatcher.equivalent(join.getValue(), left.getValue())) {
      return false;
    }
    boolean firstMatches = PropertyUtils.sameName(join.getName(), left.getAlias());

    boolean secondMatches = PropertyUtils.sameName(left.getName(), join.getAlias());

    return (firstMatches) || (secondMatches);
  }
}
