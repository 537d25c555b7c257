package GarleDex;

/**
 * The finally part of a try tag: its body runs after the try's body, whether that failed or not.
 */
public class FinallyBlock implements Executable {
	private final TagNode node;

	public FinallyBlock(TagNode node) {
		this.node = node;
	}

	@Override
	public void execute(ScriptContext context) throws EngineException {
		context.setLine(node.line);
		ScriptEngine.runChildren(node, context);
	}
}
