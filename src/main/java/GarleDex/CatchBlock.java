package GarleDex;

/**
 * The catch part of a try tag: it takes an error of the try's body whose code it names (code="*",
 * or no code, takes every error; an error's code is its source) and runs its own body for it.
 */
public class CatchBlock implements Executable {
	static final TagNames catchTag = new TagNames("catch", "rsb:catch", "api:catch", "arc:catch");
	private final TagNode node;
	private String code;
	private EngineException error;
	private boolean handled;

	public CatchBlock(TagNode node) throws EngineException {
		this.node = node;
		for (TagAttribute a : node.attributes) {
			if (!a.getName().equalsIgnoreCase("code")) {
				throw new EngineException(catchTag.match(node), "Unknown attribute \"" + a.getName() + "\".", node);
			}
			code = a.getValue();
		}
	}

	/** The error of the try's body that the catch is offered. */
	public void setError(EngineException error) {
		this.error = error;
	}

	/** Whether the catch took the error it was offered. */
	public boolean isHandled() {
		return handled;
	}

	@Override
	public void execute(ScriptContext context) throws EngineException {
		context.setLine(node.line);
		handled = error != null && (code == null || code.equals("*") || code.equalsIgnoreCase(error.getSource()));
		if (handled) {
			ScriptEngine.runChildren(node, context);
		}
	}
}
