package GarleDex;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * CreateBucket: creates a bucket in BucketRegion (else the connection's region), with its ACL
 * and object ownership settings.
 */
public class CreateBucketOperation extends OperationBase {
	public CreateBucketOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		prepare(operation);
		String bucket = HeaderUtils.getRequiredParam("Bucket", params);
		HeaderUtils.validateBucketName("Bucket", bucket);
		String region = HeaderUtils.resolveRegion(CommonUtils.defaultIfEmpty(params.get("BucketRegion"), HeaderUtils.getRegion(connection)));

		Hashtable<String, String> headers = new Hashtable<String, String>();
		HeaderUtils.putAclHeaders(headers, params);
		HeaderUtils.putHeader(headers, "x-amz-object-ownership", HeaderUtils.validateObjectOwnership(params.get("ObjectOwnership")));
		HeaderUtils.putHeader(headers, "x-amz-expected-bucket-owner", params.get("ExpectedBucketOwner"));
		// us-east-1 takes no location constraint
		byte[] body = null;
		if (!CommonUtils.equalsIgnoreCase(region, S3Endpoints.DEFAULT_REGION.getName())) {
			body = ("<CreateBucketConfiguration xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><LocationConstraint>" + region
					+ "</LocationConstraint></CreateBucketConfiguration>").getBytes(StandardCharsets.UTF_8);
		}
		// the new bucket has no region to look up yet
		HttpRequest request = new HttpRequest.Builder(context, requestParams(bucket, null), "put").headers(headers).body(body).region(region).build();
		request.setBody(body);
		request.execute("put", null);
		// a bucket is a schema
		HeaderUtils.resetSchemaCache(connection);

		context.setColumn("Bucket", bucket);
		context.setColumn("Status", "Success");
		context.addRow();
	}
}
