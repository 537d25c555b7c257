package GarleDex;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Parses the table and procedure scripts and runs their tags. Each tag answers to its name with
 * any of the prefixes rsb:, api: and arc:, or none.
 */
public final class ScriptEngine {
	/** The operation that hands a script's call to the operation resolver. */
	public static final String PROVIDER_OP = "amazons3adoProviderOperationCaller";

	/** Makes the tag object for a parsed tag. */
	public interface TagFactory {
		Executable create(TagNode node) throws EngineException;
	}

	private static final Hashtable<String, TagFactory> tags = new Hashtable<String, TagFactory>();

	static {
		register("info", node -> context -> { });
		register("script", ScriptEngine::scriptTag);
		register("set", ScriptEngine::setTag);
		register("call", ScriptEngine::callTag);
		register("push", ScriptEngine::pushTag);
	}

	private ScriptEngine() {
	}

	public static void register(String localName, TagFactory factory) {
		tags.put(localName.toLowerCase(), factory);
	}

	/** Parses a script into its tag tree. */
	public static TagNode parse(String script) throws EngineException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(script))).getDocumentElement();
			return toNode(root);
		} catch (Exception e) {
			throw new EngineException("script", "The script could not be parsed: " + e.getMessage(), e);
		}
	}

	private static TagNode toNode(Element element) {
		TagNode node = new TagNode(element.getTagName());
		NamedNodeMap attrs = element.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			if (!a.getNodeName().startsWith("xmlns")) {
				node.attributes.add(new TagAttribute(a.getNodeName(), a.getNodeValue()));
			}
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				node.getChildren().add(toNode((Element) child));
			} else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				node.text.append(child.getNodeValue());
			}
		}
		return node;
	}

	/** The first child tag with this local name, or null. */
	public static TagNode find(TagNode parent, String localName) {
		for (TagNode child : parent.getChildren()) {
			if (child.getLocalName().equalsIgnoreCase(localName)) {
				return child;
			}
		}
		return null;
	}

	/** Runs the tags below a node in order. */
	public static void runChildren(TagNode parent, ScriptContext context) throws EngineException {
		for (TagNode child : parent.getChildren()) {
			compile(child).execute(context);
		}
	}

	public static Executable compile(TagNode node) throws EngineException {
		String prefix = node.name.indexOf(':') < 0 ? "" : node.name.substring(0, node.name.indexOf(':'));
		TagFactory factory = tags.get(node.getLocalName().toLowerCase());
		if (factory == null || !(prefix.equals("") || prefix.equals("rsb") || prefix.equals("api") || prefix.equals("arc"))) {
			throw new EngineException(node.name, "Unknown keyword: " + node.name + ".");
		}
		return factory.create(node);
	}

	/** A script part for one method (GET, POST, DELETE) runs only for that method. */
	private static Executable scriptTag(TagNode node) {
		return context -> {
			context.setLine(node.line);
			String method = node.getAttribute("method");
			if (method == null || method.equalsIgnoreCase(context.getMethod())) {
				runChildren(node, context);
			}
		};
	}

	/** Sets an attribute of an item: attr="[item.]name" value="v" or item="i". */
	private static Executable setTag(TagNode node) {
		return context -> {
			context.setLine(node.line);
			String attr = node.getAttribute("attr");
			String item = node.getAttribute("item");
			int dot = attr == null ? -1 : attr.indexOf('.');
			if (item == null && dot > 0) {
				item = attr.substring(0, dot);
				attr = attr.substring(dot + 1);
			}
			if (attr == null) {
				throw new EngineException(node.name, "The attr attribute is required.");
			}
			String value = node.getAttribute("value");
			context.getItem(item).set(attr, value != null ? value : node.text.toString());
		};
	}

	/** Runs an operation on the input item and the body once for each row it gives, as item out. */
	private static Executable callTag(TagNode node) {
		return context -> {
			context.setLine(node.line);
			String out = node.getAttribute("out");
			for (RequestParams row : runOperation(node, node.getAttribute("op"), context)) {
				if (out != null) {
					context.setItem(out, row);
				}
				for (TagNode child : node.getChildren()) {
					if (child.getLocalName().equalsIgnoreCase("push") && child.getAttribute("item") == null
							&& child.getAttribute("op") == null) {
						context.push(row);
					} else {
						compile(child).execute(context);
					}
				}
			}
		};
	}

	/** Pushes an item to the result, or every row of an operation. */
	private static Executable pushTag(TagNode node) {
		return context -> {
			context.setLine(node.line);
			String op = node.getAttribute("op");
			if (op != null) {
				for (RequestParams row : runOperation(node, op, context)) {
					context.push(row);
				}
			} else {
				context.push(context.getItem(node.getAttribute("item")));
			}
		};
	}

	private static ArrayList<RequestParams> runOperation(TagNode node, String op, ScriptContext context) throws EngineException {
		RequestParams input = context.getItem(node.getAttribute("input"));
		if (PROVIDER_OP.equalsIgnoreCase(op)) {
			return ScriptOperations.callProvider(context, input);
		}
		return ScriptOperations.callCore(op, context, input);
	}
}
