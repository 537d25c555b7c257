package GarleDex;

/**
 * TestConnection (sys_connect): lists the buckets, a cheap request that S3 answers only for valid
 * credentials, and gives one row with Success.
 */
public class TestConnectionOperation extends OperationBase {
	public TestConnectionOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		prepare(operation);
		new HttpRequest.Builder(context, requestParams(null, null), "get").build().execute("get", null);
		context.setColumn("Success", "true");
		context.addRow();
	}
}
