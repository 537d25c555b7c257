package GarleDex;

/**
 * Base of the operations that read answers row by row. A subclass enters through
 * handle or initialize, whichever it overrides.
 */
public abstract class HandlerBase implements Operation {
	protected String schemaName;
	protected String tableName;
	/** The run's inputs, under the names the subclasses use. */
	protected RequestParams parameters;
	protected RequestParams target;
	protected RequestParams connection;
	/** The client that carries the requests and the output rows. */
	protected ServiceClient client;
	protected ServiceClient output;

	@Override
	public void execute(ConfigSource config, SqlStatement query, OperationContext context) throws EngineException {
		handle(config, query, context);
	}

	public void handle(ConfigSource config, SqlStatement query, OperationContext context) throws EngineException {
		initialize(config, query, context);
	}

	public void initialize(ConfigSource config, SqlStatement query, OperationContext context) throws EngineException {
		setContext(context);
	}

	protected void setContext(OperationContext context) {
		this.schemaName = context.getSchemaName();
		this.tableName = context.getTableName();
		this.parameters = this.target = this.connection = context.getParams();
		this.client = this.output = context.getClient();
	}

	protected void setStats(OperationContext context) {
		setContext(context);
	}

	protected void setValues(OperationContext context) {
		setContext(context);
	}
}
