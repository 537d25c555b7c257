package GarleDex;

/**
 * A formatter function over a list of values (the formatted value and the arguments), with
 * options; it implements one of the two forms, and the other calls it (with no options).
 */
public interface AggregateFunction extends ScriptFunction {
	default String evaluate(String[] values, String[] options) throws EngineException {
		return evaluate(values);
	}

	@Override
	default String evaluate(String[] values) throws EngineException {
		return evaluate(values, new String[0]);
	}
}
