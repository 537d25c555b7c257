package GarleDex;

import java.util.TimeZone;

/** How a value is cast: the pattern of the text it becomes and the time zone of dates (null: the JVM's). */
public class CastContext {
	public String pattern;
	public TimeZone timeZone;

	public CastContext(String pattern, TimeZone timeZone) {
		this.pattern = pattern;
		this.timeZone = timeZone;
	}
}
