package GarleDex;

import java.util.Hashtable;

/**
 * DeleteBucket: deletes an empty bucket; S3 refuses one that holds objects.
 */
public class DeleteBucketOperation extends OperationBase {
	public DeleteBucketOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		prepare(operation);
		String bucket = HeaderUtils.getRequiredParam("Bucket", params);
		HeaderUtils.validateBucketName("Bucket", bucket);

		Hashtable<String, String> headers = new Hashtable<String, String>();
		HeaderUtils.putHeader(headers, "x-amz-expected-bucket-owner", params.get("ExpectedBucketOwner"));
		new HttpRequest.Builder(context, requestParams(bucket, null), "delete").headers(headers).build().execute("delete", null);
		// a bucket is a schema
		HeaderUtils.resetSchemaCache(connection);

		context.setColumn("Bucket", bucket);
		context.setColumn("Status", "Success");
		context.addRow();
	}
}
