package GarleDex;

import java.util.Hashtable;

/**
 * CopyObject: copies ObjectSource of BucketSource to BucketDestination, under ObjectDestination
 * or else the source's key; the ETags make the copy conditional on the source or the destination.
 */
public class CopyObjectOperation extends OperationBase {
	public CopyObjectOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		prepare(operation);
		copy();
		context.setColumn("Status", "Success");
		context.addRow();
	}

	/** Sends the copy of the inputs' source object to their destination. */
	protected void copy() throws EngineException {
		String bucketSource = HeaderUtils.getRequiredParam("BucketSource", params);
		String objectSource = HeaderUtils.getRequiredParam("ObjectSource", params);
		String bucketDestination = HeaderUtils.getRequiredParam("BucketDestination", params);
		HeaderUtils.validateBucketName("BucketSource", bucketSource);
		HeaderUtils.validateBucketName("BucketDestination", bucketDestination);
		String objectDestination = CommonUtils.defaultIfEmpty(params.get("ObjectDestination"), objectSource);

		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("x-amz-copy-source", "/" + bucketSource + "/" + HeaderUtils.urlEncode(objectSource).replace("%2F", "/"));
		HeaderUtils.putHeader(headers, "x-amz-copy-source-if-match", params.get("ETagObjectSource"));
		HeaderUtils.putHeader(headers, "if-match", params.get("ETagObjectDestination"));
		new HttpRequest.Builder(context, requestParams(bucketDestination, objectDestination), "put").headers(headers).build().execute("put", null);
	}
}
