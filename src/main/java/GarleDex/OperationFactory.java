package GarleDex;

/**
 * Picks the operation that runs a statement.
 */
public interface OperationFactory {
	Operation resolve(ConfigSource connection, SqlStatement query, OperationContext context) throws EngineException;
}
