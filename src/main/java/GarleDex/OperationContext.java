package GarleDex;

import java.util.concurrent.Executor;

/**
 * What one run of an operation works on: its inputs, the client that carries its requests and
 * rows, and the table it reads when it reads one.
 */
public class OperationContext {
	private final RequestParams params;
	private final ServiceClient client;
	private final String schemaName;
	private final String tableName;

	public OperationContext(ServiceClient client, String schemaName, String tableName) {
		this.client = client;
		this.params = client.getParams();
		this.schemaName = schemaName;
		this.tableName = tableName;
	}

	public RequestParams getParams() {
		return params;
	}

	public ServiceClient getClient() {
		return client;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getTableName() {
		return tableName;
	}

	/** Runs tasks on the calling thread. */
	public Executor getExecutor() {
		return Runnable::run;
	}
}
