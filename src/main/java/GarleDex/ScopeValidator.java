package GarleDex;

/**
 * Checks the tag a tag stands in.
 */
public final class ScopeValidator {
	private ScopeValidator() {
	}

	/** Refuses a tag that stands in no tag the engine runs (the script's root, or the info's settings). */
	public static void validate(TagNode scope) throws EngineException {
		if (scope == null || scope.handler == null) {
			throw new EngineException("script", "The tag must stand inside a script.");
		}
	}
}
