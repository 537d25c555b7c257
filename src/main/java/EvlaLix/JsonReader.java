package EvlaLix;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a JSON text and, with setBuildDom(true), keeps it for path queries such as
 * /json/items/[1]/name: "/json" is the document, a name step a member of an object and "[n]" the
 * n-th element of an array (from 1). tryXPath moves to the element a path names; getText gives its
 * text as written in the JSON, or with StringProcessingOptions=1 (see config) a string's value.
 */
final class JsonReader {
	private static final Pattern SCALAR = Pattern.compile("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?|true|false|null");
	private static final Pattern INDEX = Pattern.compile("\\[(\\d+)\\]");

	/** A value: where it stands in the text, and its members, elements or string value. */
	private static final class Node {
		int start, end;
		Object value;
	}

	private boolean buildDom;
	private int stringOptions;
	private String rootPath;
	private String input;
	private int pos;
	private Node root;
	private Node current;

	void setBuildDom(boolean buildDom) {
		this.buildDom = buildDom;
	}

	/** A setting as Name=Value. StringProcessingOptions: 1 gives strings unquoted and unescaped. */
	void config(String setting) {
		int eq = setting.indexOf('=');
		if ("StringProcessingOptions".equalsIgnoreCase(setting.substring(0, Math.max(eq, 0)).trim()))
			stringOptions = Integer.parseInt(setting.substring(eq + 1).trim());
		else
			throw new IllegalArgumentException("Unknown JSON reader setting: " + setting);
	}

	/** The path of the element parse moves to, when the document has it. */
	void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	void setInput(String input) {
		this.input = input;
	}

	void parse() throws JsonException {
		pos = 0;
		Node document = value();
		skipSpace();
		if (pos < input.length())
			throw error("the end of the text");
		root = buildDom ? document : null;
		current = root;
		if (rootPath != null)
			tryXPath(rootPath);
	}

	/** Moves to the element the path names; false (staying where it was) when there is none. */
	boolean tryXPath(String path) {
		String[] steps = path.split("/");
		Node node = steps.length > 1 && steps[0].isEmpty() && "json".equals(steps[1]) ? root : null;
		for (int i = 2; i < steps.length && node != null; i++) {
			Matcher index = INDEX.matcher(steps[i]);
			if (index.matches() && node.value instanceof ArrayList) {
				ArrayList<?> items = (ArrayList<?>) node.value;
				int n = Integer.parseInt(index.group(1));
				node = n >= 1 && n <= items.size() ? (Node) items.get(n - 1) : null;
			} else {
				node = node.value instanceof LinkedHashMap ? (Node) ((LinkedHashMap<?, ?>) node.value).get(steps[i]) : null;
			}
		}
		if (node != null)
			current = node;
		return node != null;
	}

	/** The text of the element moved to; null for a JSON null. */
	String getText() {
		if (current == null)
			return null;
		if (current.value instanceof String && (stringOptions & 1) != 0)
			return (String) current.value;
		String text = input.substring(current.start, current.end);
		return "null".equals(text) ? null : text;
	}

	private Node value() throws JsonException {
		skipSpace();
		Node node = new Node();
		node.start = pos;
		if (take('{')) {
			LinkedHashMap<String, Node> members = new LinkedHashMap<String, Node>();
			if (!take('}')) {
				do {
					skipSpace();
					String name = string();
					if (!take(':'))
						throw error("':'");
					members.put(name, value());
				} while (take(','));
				if (!take('}'))
					throw error("',' or '}'");
			}
			node.value = members;
		} else if (take('[')) {
			ArrayList<Node> items = new ArrayList<Node>();
			if (!take(']')) {
				do {
					items.add(value());
				} while (take(','));
				if (!take(']'))
					throw error("',' or ']'");
			}
			node.value = items;
		} else if (pos < input.length() && input.charAt(pos) == '"') {
			node.value = string();
		} else {
			Matcher scalar = SCALAR.matcher(input).region(pos, input.length());
			if (!scalar.lookingAt())
				throw error("a value");
			pos = scalar.end();
		}
		node.end = pos;
		return node;
	}

	/** A string at pos, unescaped. */
	private String string() throws JsonException {
		if (pos >= input.length() || input.charAt(pos) != '"')
			throw error("a string");
		StringBuilder out = new StringBuilder();
		for (pos++;; pos++) {
			if (pos >= input.length())
				throw error("'\"'");
			char c = input.charAt(pos);
			if (c == '"') {
				pos++;
				return out.toString();
			}
			if (c == '\\' && ++pos < input.length()) {
				c = input.charAt(pos);
				int at = "bfnrt".indexOf(c);
				if (at >= 0) {
					c = "\b\f\n\r\t".charAt(at);
				} else if (c == 'u') {
					if (pos + 5 > input.length())
						throw error("four hex digits");
					try {
						c = (char) Integer.parseInt(input.substring(pos + 1, pos + 5), 16);
					} catch (NumberFormatException e) {
						throw error("four hex digits");
					}
					pos += 4;
				}
			}
			out.append(c);
		}
	}

	private boolean take(char c) {
		skipSpace();
		if (pos < input.length() && input.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private void skipSpace() {
		while (pos < input.length() && Character.isWhitespace(input.charAt(pos)))
			pos++;
	}

	private JsonException error(String expected) {
		return new JsonException("Invalid JSON at position " + pos + ": expected " + expected + ".");
	}
}
