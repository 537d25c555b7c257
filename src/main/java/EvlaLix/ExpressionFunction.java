/*
 * Evaluates an expression whose text is params[0]. Each distinct text is compiled once and cached
 * in exprs, and the remaining parameters are passed to it. Compile and evaluation errors both
 * surface as an EngineException under EXPR.
 */
package EvlaLix;

import java.util.Hashtable;

import GarleDex.BasicFunction;
import GarleDex.CommonUtils;
import GarleDex.EngineException;
import GarleDex.FunctionErrors;
import GarleDex.ScriptFunction;

public class ExpressionFunction extends BasicFunction implements ScriptFunction {

	/**
	 * Keyed by the exact expression text; this class never removes entries.
	 */
	private Hashtable<String, CompiledExpression> exprs = new Hashtable<String, CompiledExpression>();

	@Override
	public String evaluate(String[] params) throws EngineException {
		// validate the parameters
		if (params.length < 1)
			throw FunctionErrors.create("EXPR", "You must set one parameter.", new Object[0]);

		// get the expression
		String expr = params[0];
		CompiledExpression expression = null;
		if (exprs.containsKey(expr)) {
			expression = exprs.get(expr);
		} else {
			try {
				expression = CompiledExpression.compile(expr);
				exprs.put(expr, expression);
			} catch (Exception ee) {
				throw new EngineException("EXPR", CommonUtils.getMessage(ee));
			}
		}

		// shift over the parameters
		String[] vparams = new String[params.length-1];
		// params {expr, a, b} give vparams {a, b}; with only the expression, vparams is empty.
		System.arraycopy(params, 1, vparams, 0, params.length-1);

		try {
			// evaluate
			return expression.apply(vparams);
		} catch (ExpressionException ee) {
			throw new EngineException("EXPR", CommonUtils.getMessage(ee));
		}
	}

}
