package GarleDex;

/**
 * A formatter function with the name the scripts call it by.
 */
public abstract class BasicFunction {
	/** Set when the function is registered under a name. */
	String name;

	/** The registered name; else the class name without "Function" and its number, lower-case. */
	public String getName() {
		return name != null ? name : getClass().getSimpleName().replaceAll("Function\\d*$", "").toLowerCase();
	}
}
