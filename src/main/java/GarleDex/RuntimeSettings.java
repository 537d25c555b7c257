package GarleDex;

/**
 * Settings of the script engine for the whole process.
 */
public final class RuntimeSettings {
	/** Whether printed text goes out one byte a character rather than in UTF-8. */
	public static boolean rawOutput = false;

	private RuntimeSettings() {
	}
}
