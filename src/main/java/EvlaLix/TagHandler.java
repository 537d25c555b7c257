package EvlaLix;

import GarleDex.EngineException;
import GarleDex.Executable;
import GarleDex.ScriptContext;

/**
 * A tag that loads a library into the script run: it does so when it runs.
 */
public interface TagHandler extends Executable {
	void resolveLibrary(ScriptContext context) throws EngineException;

	@Override
	default void execute(ScriptContext context) throws EngineException {
		resolveLibrary(context);
	}
}
