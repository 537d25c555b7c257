package EvlaLix;

import GarleDex.AttributeExpression;
import GarleDex.EngineException;
import GarleDex.Executable;
import GarleDex.ScriptContext;
import GarleDex.ScriptEngine;
import GarleDex.TagAttribute;
import GarleDex.TagNode;

/**
 * A case of a select: its body runs when the select's value equals the case's value="...".
 */
public class WhenTag implements Executable {
	private final TagNode node;
	private AttributeExpression value;

	public WhenTag(TagNode node) throws EngineException {
		this.node = node;
		for (TagAttribute a : node.attributes) {
			if (!a.getName().equalsIgnoreCase("value")) {
				throw new EngineException(node.name, "Unknown attribute " + a.getName() + ".", node);
			}
			value = new AttributeExpression(a.getValue(), node);
		}
		if (value == null) {
			throw new EngineException(node.name, "The parameter value must be specified for " + node.name + ".", node);
		}
		if (node.getParent() == null || !(node.getParent().handler instanceof SelectTag)) {
			throw new EngineException(node.name, node.name + " can not be used here.", node);
		}
	}

	public boolean matches(String key, ScriptContext context) throws EngineException {
		return key.equals(value.evaluate(context));
	}

	@Override
	public void execute(ScriptContext context) throws EngineException {
		context.setLine(node.line);
		ScriptEngine.runChildren(node, context);
	}
}
