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
	/** The tag object the engine made for this tag (an Executable); the tag classes read it as handler or element. */
	public Object handler;
	public Object element;
	/** The line the tag starts on, under the other names the tag classes read it by. */
	public int lineNumber;
	public int position;
	public final Location location = new Location();
	/** The tag's content written as XML (the info tag keeps it in its own script). */
	public final StringBuilder body = new StringBuilder();
	/** The script's root tag; the root holds the folder its file is in (null for an embedded script). */
	public TagNode template;
	public String directory;
	public final Vector<TagAttribute> attributeList = attributes;
	public final String tagName;
	TagNode parent;

	/** Where a tag stands in its script. */
	public static class Location {
		public String lineHint;
	}

	public TagNode(String name) {
		this.name = name;
		this.tagName = name;
	}

	void setLine(int line) {
		this.line = lineNumber = position = line;
		location.lineHint = String.valueOf(line);
	}

	public String getText() {
		return text.toString();
	}

	/** The tag this one stands in; null for the root. */
	public TagNode getParent() {
		return parent;
	}

	public TagNode getScope() {
		return parent;
	}

	public Vector<TagAttribute> getAttributes() {
		return attributes;
	}

	/** Takes a child tag out of the ones run in order (a tag that runs it itself keeps it). */
	public void removeChild(TagNode child) {
		children.remove(child);
	}

	public void detach(TagNode child) {
		removeChild(child);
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
