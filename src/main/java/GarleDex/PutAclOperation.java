package GarleDex;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * PutObjectAcl and PutBucketAcl: sets the ACL of an object (table ObjectACLs) or of a bucket
 * (BucketACLs) from a canned ACL, grant headers or an AccessControlPolicy document.
 */
public class PutAclOperation extends OperationBase {
	private final String table;

	public PutAclOperation(String table) {
		this.table = table;
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		prepare(operation);
		String bucket = HeaderUtils.getRequiredParam("Bucket", params);
		HeaderUtils.validateBucketName("Bucket", bucket);
		String key = CommonUtils.equalsIgnoreCase(table, "ObjectACLs") ? HeaderUtils.getRequiredParam("Key", params) : null;

		Hashtable<String, String> headers = new Hashtable<String, String>();
		HeaderUtils.putAclHeaders(headers, params);
		HeaderUtils.putHeader(headers, "x-amz-expected-bucket-owner", params.get("ExpectedBucketOwner"));
		ArrayList<NameValuePair> queryParams = new ArrayList<NameValuePair>();
		if (key != null) {
			HeaderUtils.addParam(queryParams, "versionId", params.get("VersionId"));
		}
		String policy = params.get("AccessControlPolicy");
		byte[] body = CommonUtils.isEmpty(policy) ? null : policy.getBytes(StandardCharsets.UTF_8);
		HttpRequest request = new HttpRequest.Builder(context, requestParams(bucket, key), "put").subresource("acl").queryParams(queryParams).headers(headers).body(body).build();
		request.setBody(body);
		request.execute("put", null);

		context.setColumn("Status", "Success");
		context.addRow();
	}
}
