package GarleDex;

/**
 * Base of the stored-procedure operations: the inputs and the client of the run.
 */
public abstract class OperationBase implements Operation {
	/** A copy of the inputs for one request on this bucket and object (null: none). */
	protected RequestParams requestParams(String bucket, String object) {
		RequestParams request = context.createParams();
		CommonUtils.copyParams(params, request, false);
		request.set("bucket", bucket);
		request.set("object", object);
		return request;
	}

	protected RequestParams params;
	protected ServiceClient context;

	protected void prepare(OperationContext operation) {
		this.params = operation.getParams();
		this.context = operation.getClient();
	}
}
