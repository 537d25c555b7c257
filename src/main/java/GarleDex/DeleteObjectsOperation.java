package GarleDex;

/**
 * DELETE from a table that takes it (AllObjects, a bucket's Objects): deletes the object that the
 * WHERE names by Bucket (or the bucket schema) and Object (or Key). Gives a row with its key.
 */
public class DeleteObjectsOperation extends OperationBase {
	public DeleteObjectsOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		prepare(operation);
		connection.requirePermission(16, "DELETE");
		String bucket = params.get("Bucket");
		if (CommonUtils.isEmpty(bucket) && !CommonUtils.equalsIgnoreCase(operation.getSchemaName(), "Information")) {
			bucket = operation.getSchemaName();
		}
		String object = CommonUtils.coalesce(params.get("Object"), params.get("Key"));
		if (CommonUtils.isEmpty(bucket) || CommonUtils.isEmpty(object)) {
			throw ErrorFactory.create("DELETE needs the object in its WHERE clause: Bucket = '...' AND Object = '...'.");
		}
		HeaderUtils.validateBucketName("Bucket", bucket);
		new HttpRequest.Builder(context, requestParams(bucket, object), "delete").build().execute("delete", null);

		context.setColumn("Bucket", bucket);
		context.setColumn("Object", object);
		context.addRow();
	}
}
