package GarleDex;

/**
 * INSERT into a table that takes it: a row of Buckets (Bucket, BucketRegion) creates the bucket.
 * Gives a row with the key of what it made.
 */
public class InsertObjectsOperation extends OperationBase {
	public InsertObjectsOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		if (!HeaderUtils.isBucketsOperation(operation.getTableName())) {
			throw ErrorFactory.create("'{0}' is not supported by this table", "INSERT");
		}
		connection.requirePermission(2, "INSERT");
		new CreateBucketOperation().execute(connection, query, operation);
	}
}
