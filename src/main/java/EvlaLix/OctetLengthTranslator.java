package EvlaLix;

/**
 * Rewrites one-argument LENGTH calls as OCTET_LENGTH.
 */
final class OctetLengthTranslator
  implements FunctionTranslator
{
  @Override
  public Expression translate(NamedExpression expression)
    throws Exception
  {
    FunctionCall function = (FunctionCall)expression;

    FunctionCall newFunction = null;
    if (function.hasAlias()) {
      newFunction = new FunctionCall("OCTET_LENGTH", function.getAlias(), function.getArguments());
    }
    else
    {
      // Without an alias, the column keeps the name "LENGTH" so the result header does not change.
      newFunction = new FunctionCall("OCTET_LENGTH", "LENGTH", 
        function.getArguments());
    }
    return newFunction;
  }

  @Override
  public boolean matches(NamedExpression expr)
  {
    if (!(expr instanceof FunctionCall)) {
      return false;
    }

    FunctionCall function = (FunctionCall)expr;

    // Name matching uses sameName; calls with zero or several arguments are left as they are.
    return (PropertyUtils.sameName("LENGTH", function.getName())) && 
      (1 == function.getArguments().size());
  }
}
