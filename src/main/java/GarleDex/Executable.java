package GarleDex;

/**
 * A script tag that runs in a script context.
 */
public interface Executable {
	void execute(ScriptContext context) throws EngineException;
}
