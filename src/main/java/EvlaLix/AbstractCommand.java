package EvlaLix;

import GarleDex.ColumnExpression;
import GarleDex.ScriptContext;
import GarleDex.TableName;

/** A parsed command: the table it names (resource) and its label; subclasses run and copy it. */
public abstract class AbstractCommand {
	protected final ParserContext context;
	protected TableName resource;
	protected String label;

	protected AbstractCommand(ParserContext context) {
		this.context = context;
	}

	/** The entries of the command's column list; none for a command that lists no columns. */
	public NodeList<ColumnExpression> getColumns() {
		return null;
	}

	/** A new list of the column list's entries. */
	public NodeList<ColumnExpression> createEntries() {
		NodeList<ColumnExpression> entries = new NodeList<ColumnExpression>();
		if (getColumns() != null) {
			entries.addAll(getColumns());
		}
		return entries;
	}

	public abstract void execute(ScriptContext context) throws Exception;

	@Override
	public abstract Object clone();

	/** Takes the resource and label of another command; the context stays the copy's own. */
	protected void copyFrom(AbstractCommand command) {
		this.resource = command.resource;
		this.label = command.label;
	}
}
