/*
 * Contract for a callable SQL function: invoke computes a result from arguments, and the other
 * methods report the name, argument bounds, determinism, and the variadic and aggregate flags.
 */
package EvlaLix;

public abstract interface SqlFunction
{
  public abstract Object invoke(EvaluationContext context, Object[] args)
    throws Exception;

  public abstract String getName();

  public abstract int getArgCount(Object[] args);

  public abstract int getMinArgs();

  public abstract int getMaxArgs();

  public abstract boolean isDeterministic();

  public abstract boolean isVariadic();

  public abstract boolean isAggregate();
}
