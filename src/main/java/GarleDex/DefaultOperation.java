package GarleDex;

/**
 * The operation of a procedure call whose script names no operation (no operationname): there
 * is nothing to send to S3, so it gives no rows.
 */
public class DefaultOperation extends OperationBase {
	public DefaultOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		prepare(operation);
	}
}
