package GarleDex;

/**
 * One piece of work that a statement resolves to: a table read or write, a system listing or a
 * stored procedure. Rows it gives back go to the context's client.
 */
public interface Operation {
	void execute(ConfigSource connection, SqlStatement query, OperationContext context) throws EngineException;
}
