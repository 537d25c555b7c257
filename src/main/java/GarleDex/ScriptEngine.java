package GarleDex;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.helpers.DefaultHandler;

import EvlaLix.BlobLinkFunction;
import EvlaLix.DateDiffFunction2;
import EvlaLix.ElseElement;
import EvlaLix.ExpressionFunction;
import EvlaLix.ImportTag;
import EvlaLix.SelectTag;
import EvlaLix.WhenTag;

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
	private static final Hashtable<String, ScriptFunction> functions = new Hashtable<String, ScriptFunction>();

	static {
		register("info", ScriptBlock::new);
		register("script", ScriptEngine::scriptTag);
		register("set", ScriptEngine::setTag);
		register("call", ScriptEngine::callTag);
		register("push", ScriptEngine::pushTag);
		register("setm", SetCommand::new);
		register("print", PrintSection::new);
		register("try", TryBlock::new);
		register("catch", CatchBlock::new);
		register("finally", FinallyBlock::new);
		register("select", SelectTag::new);
		register("switch", SelectTag::new);
		register("case", WhenTag::new);
		register("default", ElseElement::new);
		register("else", ElseElement::new);
		register("import", ImportTag::new);
		registerFunction("datediff", new DateDiffFunction2());
		registerFunction("expr", new ExpressionFunction());
		registerFunction("bloblink", new BlobLinkFunction());
		registerFunction("abs", new AbsFunction());
		registerFunction("asin", new AsinFunction());
		registerFunction("average", new AverageFunction());
		registerFunction("booleantest", new BooleanTestFunction());
	}

	private ScriptEngine() {
	}

	public static void register(String localName, TagFactory factory) {
		tags.put(localName.toLowerCase(), factory);
	}

	/** A function the [value | name(arguments)] formatters call by name. */
	public static void registerFunction(String name, ScriptFunction function) {
		if (function instanceof BasicFunction) {
			((BasicFunction) function).name = name;
		}
		functions.put(name.toLowerCase(), function);
	}

	public static ScriptFunction getFunction(String name) {
		return functions.get(name.toLowerCase());
	}

	/** Parses an embedded script into its tag tree. */
	public static TagNode parse(String script) throws EngineException {
		return parse(script, null);
	}

	/**
	 * Parses a script into its tag tree and makes the tag object of each tag; directory is the
	 * folder the script's file is in, or null.
	 */
	public static TagNode parse(String script, String directory) throws EngineException {
		TagNode[] root = new TagNode[1];
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(script)), new DefaultHandler() {
				private Locator locator;
				private TagNode open;

				@Override
				public void setDocumentLocator(Locator locator) {
					this.locator = locator;
				}

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attrs) {
					TagNode node = new TagNode(qName);
					node.setLine(locator == null ? 0 : locator.getLineNumber());
					for (int i = 0; i < attrs.getLength(); i++) {
						if (!attrs.getQName(i).startsWith("xmlns")) {
							node.attributes.add(new TagAttribute(attrs.getQName(i), attrs.getValue(i)));
						}
					}
					if (open == null) {
						root[0] = node;
					} else {
						node.parent = open;
						open.getChildren().add(node);
					}
					node.template = root[0];
					open = node;
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					open = open.parent;
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					open.text.append(ch, start, length);
				}
			});
		} catch (Exception e) {
			throw new EngineException("script", "The script could not be parsed: " + e.getMessage(), e);
		}
		root[0].directory = directory;
		prepare(root[0]);
		return root[0];
	}

	/**
	 * Makes the tag object of a tag, then those of its child tags, telling a container tag of each
	 * child (a container takes its catch, finally or default out of the children). The children of
	 * info are its settings, not tags.
	 */
	private static void prepare(TagNode node) throws EngineException {
		node.body.append(innerXml(node));
		Executable handler = compile(node);
		node.handler = node.element = handler;
		if (handler instanceof ScriptBlock) {
			return;
		}
		for (TagNode child : new ArrayList<TagNode>(node.getChildren())) {
			prepare(child);
			if (handler instanceof ContainerTag) {
				((ContainerTag) handler).addChild(child);
			}
		}
	}

	/** A tag's text and child tags written back as XML. */
	private static String innerXml(TagNode node) {
		StringBuilder xml = new StringBuilder(escape(node.getText()));
		for (TagNode child : node.getChildren()) {
			xml.append('<').append(child.name);
			for (TagAttribute a : child.attributes) {
				xml.append(' ').append(a.getQualifiedName()).append("=\"").append(escape(a.getValue())).append('"');
			}
			xml.append('>').append(innerXml(child)).append("</").append(child.name).append('>');
		}
		return xml.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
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
		for (TagNode child : new ArrayList<TagNode>(parent.getChildren())) {
			run(child, context);
		}
	}

	/** Runs one tag with the tag object made for it. */
	public static void run(TagNode node, ScriptContext context) throws EngineException {
		(node.handler instanceof Executable ? (Executable) node.handler : compile(node)).execute(context);
	}

	/** A value with its [references] and [value | formatter()] parts filled in. */
	public static String evaluate(String value, TagNode node, ScriptContext context) throws EngineException {
		return value == null ? null : new AttributeExpression(value, node).evaluate(context);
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

	/**
	 * Sets an attribute of an item: attr="[item.]name" value="v" or item="i". The value, or else
	 * the body text, has its [references] filled in; a body of tags gives the text they print.
	 */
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
			value = value != null ? evaluate(value, node, context)
					: node.getChildren().isEmpty() ? evaluate(node.getText(), node, context) : context.capture(node);
			context.getItem(item).set(attr, value);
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
						run(child, context);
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
