package GarleDex;

import java.util.regex.Pattern;

/** A compiled regular expression that a value is tested against. */
public class PatternMatcher {
	private final Pattern pattern;

	public PatternMatcher(String regex) {
		pattern = Pattern.compile(regex);
	}

	/** Whether the pattern is found in the value; anchor it (\A ... \z) to match the whole value. */
	public boolean matches(String value) {
		return value != null && pattern.matcher(value).find();
	}
}
