package GarleDex;

/** The tags that name what a log line is about. */
public final class LogTags {
	public static final String SCHEMA_CACHE = "SchemaCache";

	private LogTags() {
	}
}
