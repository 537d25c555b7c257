package GarleDex;

/**
 * Receives each row of an answer; the row is the client's current row.
 */
public interface ResponseHandler {
	default void handle(ServiceClient client) throws EngineException {
	}
}
