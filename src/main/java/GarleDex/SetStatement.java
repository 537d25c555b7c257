package GarleDex;

/**
 * One "name = value" line of a setm tag: sets an attribute of an item to the value, with its
 * [references] filled in.
 */
public class SetStatement {
	private final String tagName;
	private final String item;
	private final String name;
	private final String value;
	private final String namespace;
	private final TagNode node;

	/** item null: the name may start with "item."; namespace: a prefix the attribute name takes. */
	public SetStatement(String tagName, String item, String name, String value, String namespace, TagNode node) {
		this.tagName = tagName;
		this.item = item;
		this.name = name;
		this.value = value;
		this.namespace = namespace;
		this.node = node;
	}

	public static void run(SetStatement statement, ScriptContext context) throws EngineException {
		String item = statement.item;
		String name = statement.name;
		int dot = name.indexOf('.');
		if (item == null && dot > 0) {
			item = name.substring(0, dot);
			name = name.substring(dot + 1);
		}
		if (name.length() == 0) {
			throw new EngineException(statement.tagName, "The attribute name is missing in \"" + statement.name + "\".");
		}
		if (!CommonUtils.isEmpty(statement.namespace)) {
			name = statement.namespace + ":" + name;
		}
		context.getItem(item).set(name, ScriptEngine.evaluate(statement.value, statement.node, context));
	}
}
