package GarleDex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the operation that the resolver picks for a statement, or for the operationname input
 * when there is no statement, and gives its rows.
 */
public class OperationRequest {
	private static final OperationFactory resolver = new OperationResolver();

	public ArrayList<RequestParams> run(ConfigSource connection, SqlStatement query, String schemaName, String tableName,
			RequestParams input) throws EngineException {
		return run(connection, query, schemaName, tableName, input, new HashMap<String, Object>());
	}

	/** As run, with the objects of the stream inputs and outputs (stream:name) that the operation reads. */
	public ArrayList<RequestParams> run(ConfigSource connection, SqlStatement query, String schemaName, String tableName,
			RequestParams input, Map<String, Object> streams) throws EngineException {
		input.setConnection(connection);
		ServiceClient client = new ServiceClient(input);
		streams.forEach(client::setAttribute);
		client.setAttribute("connection", connection);
		if (query != null) {
			client.setAttribute("query", query);
		}
		OperationContext context = new OperationContext(client, schemaName, tableName);
		Operation operation = resolver.resolve(connection, query, context);
		operation.execute(connection, query, context);
		return client.getRows();
	}
}
