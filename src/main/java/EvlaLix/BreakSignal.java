package EvlaLix;

import GarleDex.EngineException;

/**
 * Ends the case of a select that raises it; the select goes on with its other cases.
 */
public class BreakSignal extends EngineException {
	public BreakSignal(String source, String message) {
		super(source, message);
	}
}
