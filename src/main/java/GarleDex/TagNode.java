package GarleDex;

import java.util.Vector;

/**
 * A parsed script tag: its name, attributes, child tags and text.
 */
public class TagNode {
	public final String name;
	public final Vector<TagAttribute> attributes = new Vector<TagAttribute>();
	public final StringBuilder text = new StringBuilder();
	public int line;
	private final Vector<TagNode> children = new Vector<TagNode>();

	public TagNode(String name) {
		this.name = name;
	}

	/** The tag name without its prefix. */
	public String getLocalName() {
		return name.substring(name.indexOf(':') + 1);
	}

	public Vector<TagNode> getChildren() {
		return children;
	}

	/** The value of the attribute written with this name (prefix included), or null. */
	public String getAttribute(String qualifiedName) {
		for (TagAttribute a : attributes) {
			if (a.getQualifiedName().equalsIgnoreCase(qualifiedName)) {
				return a.getValue();
			}
		}
		return null;
	}
}
