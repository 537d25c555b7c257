package GarleDex;

/**
 * The names a script tag answers to: its local name alone or with the prefix rsb:, api: or arc:.
 */
public class TagNames {
	private final String[] names;

	public TagNames(String... names) {
		this.names = names;
	}

	/** The name of a tag as its tag class spells it (the name it is written with, in any case). */
	public String match(TagNode node) {
		for (String name : names) {
			if (name.equalsIgnoreCase(node.name)) {
				return name;
			}
		}
		return node.name;
	}

	public String resolve(TagNode node) {
		return match(node);
	}

	public String getName(TagNode node) {
		return match(node);
	}

	public String resolveName(TagNode node) {
		return match(node);
	}

	public String nameFor(TagNode node) {
		return match(node);
	}

	public String nameOf(TagNode node) {
		return match(node);
	}

	/** A local name with the prefix of a tag's name: ("rsb:try", "finally") gives "rsb:finally". */
	public static String qualify(String name, String localName) {
		int colon = name.indexOf(':');
		return colon < 0 ? localName : name.substring(0, colon + 1) + localName;
	}
}
