package GarleDex;

/**
 * A formatter function of the scripts: [value | name(arguments)] calls it with the value and the
 * arguments.
 */
public interface ScriptFunction {
	String evaluate(String[] args) throws EngineException;

	/** The call of a script run; a function that reads the run's connection overrides this. */
	default String evaluate(ScriptContext context, String[] args) throws EngineException {
		return evaluate(args);
	}
}
