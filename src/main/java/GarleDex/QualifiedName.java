package GarleDex;

/**
 * A name such as rss:title split at its prefix.
 */
public class QualifiedName {
	/** The prefix, or null when the name has none. */
	public final String prefix;
	public final String localName;
	/** The name as written. */
	public final String name;

	public QualifiedName(String prefix, String localName, String name) {
		this.prefix = prefix;
		this.localName = localName;
		this.name = name;
	}
}
