/*
 * Implements a one-argument ABS function: it parses the argument as a number and returns its
 * absolute value as text.
 */
package GarleDex;

public class AbsFunction extends BasicFunction implements StringFunction
{
  public String evaluate(String[] args)
    throws EngineException
  {
    if (args.length != 1)
    {
      throw FunctionErrors.create("ABS", "You must set one parameter.", new Object[0]);
    }

    double value = 0.0D;
    double[] parsed = new double[1];
    if (!NumberParser.tryParse(args[0], parsed)) {
      NumberParser.invalidNumber("ABS", args[0]);
    }
    value = parsed[0];

    // Concatenating the double uses Java's double-to-string form, so an argument of -3 returns
    // "3.0".
    return "" + Math.abs(value);
  }
}
