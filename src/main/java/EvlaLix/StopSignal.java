package EvlaLix;

import GarleDex.EngineException;

/**
 * Ends a whole select quietly.
 */
public class StopSignal extends EngineException {
	public StopSignal(String source, String message) {
		super(source, message);
	}
}
