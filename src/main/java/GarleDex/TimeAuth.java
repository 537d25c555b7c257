package GarleDex;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * The instant a request is signed at: now, or the one the InjectTimeAuth connection property fixes.
 * It prints in UTC; an unquoted "Z" in a pattern prints as the literal zone "Z".
 */
public final class TimeAuth {
	/** This time less an earlier one in whole units: 0 days, 1 hours, 2 minutes, 3 seconds, 4 milliseconds. */
	public int difference(TimeAuth earlier, int unit) {
		long[] millis = { 86400000L, 3600000L, 60000L, 1000L, 1L };
		return (int) ((instant.toEpochMilli() - earlier.instant.toEpochMilli()) / millis[unit]);
	}

	private static final DateTimeFormatter INPUT = DateTimeFormatter
			.ofPattern("[yyyyMMdd'T'HHmmss][yyyy-MM-dd'T'HH:mm:ss[.SSS]][XXX]").withZone(ZoneOffset.UTC);
	private final Instant instant;

	private TimeAuth(Instant instant) {
		this.instant = instant;
	}

	/** No fixed time: the current one. */
	public static TimeAuth none() {
		return new TimeAuth(Instant.now());
	}

	/** Reads "20130524T000000Z" or "2013-05-24T00:00:00Z"; without a zone the time is UTC. */
	public static TimeAuth parse(String text) throws EngineException {
		try {
			return new TimeAuth(Instant.from(INPUT.parse(text.trim())));
		} catch (RuntimeException e) {
			throw ErrorFactory.invalidValue("InjectTimeAuth is not a valid time. Got: {0}", text);
		}
	}

	/**
	 * Reads a time in a date pattern where "fff" stands for milliseconds and an unquoted "Z" for the
	 * zone, or else in one of the forms parse(text) reads.
	 */
	public static TimeAuth parse(String text, String pattern) throws EngineException {
		String p = pattern.replace("fff", "SSS").replaceAll("Z(?=(?:[^']*'[^']*')*[^']*$)", "X");
		try {
			return new TimeAuth(Instant.from(DateTimeFormatter.ofPattern(p).withZone(ZoneOffset.UTC).parse(text.trim())));
		} catch (RuntimeException e) {
			return parse(text);
		}
	}

	/** Seconds since 1970-01-01T00:00:00Z. */
	public long getTimestamp() {
		return instant.getEpochSecond();
	}

	public TimeAuth(java.util.Date date) {
		this(Instant.ofEpochMilli(date.getTime()));
	}

	/** The time in a date pattern in a time zone (null: the JVM's, as java.sql.Date values are). */
	public String format(String pattern, java.util.TimeZone zone) {
		return DateTimeFormatter.ofPattern(pattern).withZone((zone == null ? java.util.TimeZone.getDefault() : zone).toZoneId()).format(instant);
	}

	/** The time in UTC in a date pattern, e.g. "yyyyMMdd'T'HHmmssZ" gives "20130524T000000Z". */
	public String format(String pattern) {
		String p = pattern.replaceAll("Z(?=(?:[^']*'[^']*')*[^']*$)", "X");
		return DateTimeFormatter.ofPattern(p).withZone(ZoneOffset.UTC).format(instant);
	}
}
