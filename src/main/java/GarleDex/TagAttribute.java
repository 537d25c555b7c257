package GarleDex;

/**
 * One attribute of a script tag, with its namespace prefix split off.
 */
public class TagAttribute {
	private final String prefix;
	private final String name;
	private final String value;

	public TagAttribute(String qualifiedName, String value) {
		int colon = qualifiedName.indexOf(':');
		this.prefix = colon < 0 ? "" : qualifiedName.substring(0, colon);
		this.name = qualifiedName.substring(colon + 1);
		this.value = value;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getName() {
		return name;
	}

	/** The name with its prefix, as written. */
	public String getQualifiedName() {
		return prefix.length() == 0 ? name : prefix + ":" + name;
	}

	public String getValue() {
		return value;
	}
}
