package EvlaLix;

import GarleDex.ColumnExpression;
import GarleDex.Expression;

/** Turns the calls of one SQL function into the form another source understands. */
interface FunctionTranslator {
	/** Whether the select item is a call this translator turns. */
	boolean matches(ColumnExpression expression);

	/** The item's new form; called only where matches gave true. */
	Expression translate(ColumnExpression expression) throws Exception;
}
