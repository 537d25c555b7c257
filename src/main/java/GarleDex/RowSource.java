package GarleDex;

import java.util.List;

/**
 * A task that sends its own requests and reads each answer row.
 */
public interface RowSource extends ResponseHandler {
	void execute() throws Exception;

	List<RequestParams> getResults() throws Exception;

	void processRow(ServiceClient client) throws EngineException;

	@Override
	default void handle(ServiceClient client) throws EngineException {
		processRow(client);
	}
}
