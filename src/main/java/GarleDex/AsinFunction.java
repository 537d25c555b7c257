/*
 * Evaluates ASIN on a single string argument by parsing it to a double and returning the arcsine
 * as text.
 */
package GarleDex;

/**
* Get the inverse sine value.
* 
*/
public class AsinFunction extends BasicFunction implements AggregateFunction {

	@Override
	public String evaluate(String[] paramValues) throws EngineException {
		
		if(paramValues.length != 1) 
			throw FunctionErrors.create("ASIN", "You must set one parameter.", new Object[0]);
		double[] da = new double[1];
		if(!NumberParser.tryParseDouble(paramValues[0], da))		
			NumberParser.reportInvalidNumber("ASIN", paramValues[0]);
		// Inputs outside -1..1 give NaN, so "2" returns "NaN".
		return "" + Math.asin(da[0]);		
	}
}
