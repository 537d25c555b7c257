/*
 * Rewrites a one-argument LENGTH call into OCTET_LENGTH with the same operands. translate casts
 * without checking, so it relies on matches having returned true. An existing alias is kept;
 * otherwise LENGTH becomes the alias.
 */
package EvlaLix;

import GarleDex.*;

final class OctetLengthTranslator
  implements FunctionTranslator
{
  @Override
  public Expression translate(ColumnExpression expression)
    throws Exception
  {
    OperatorExpression function = (OperatorExpression)expression;

    OperatorExpression newFunction = null;
    if (function.hasAlias()) {
      newFunction = new OperatorExpression("OCTET_LENGTH", function.getOperands(), function.getAlias());
    }
    else
    {
      newFunction = new OperatorExpression("OCTET_LENGTH", 
        function.getOperands(), "LENGTH");
    }
    return newFunction;
  }

  @Override
  public boolean matches(ColumnExpression expr)
  {
    if (!(expr instanceof OperatorExpression)) {
      return false;
    }

    OperatorExpression function = (OperatorExpression)expr;

    // The name is compared with sameName; LENGTH with two operands does not match.
    return (PropertyUtils.sameName("LENGTH", function.getName())) && 
      (1 == function.getOperands().size());
  }
}
