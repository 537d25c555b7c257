package GarleDex;

/**
 * An operation that turns each answer row of a table request into an output row.
 */
public interface TableProcessor extends ResponseHandler {
	void process(ServiceClient client) throws EngineException;

	@Override
	default void handle(ServiceClient client) throws EngineException {
		process(client);
	}
}
