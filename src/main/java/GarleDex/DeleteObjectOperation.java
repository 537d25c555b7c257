package GarleDex;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * DeleteObject: deletes an object, or one version of it; with ETag only while the object's ETag
 * still matches.
 */
public class DeleteObjectOperation extends OperationBase {
	public DeleteObjectOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		prepare(operation);
		String bucket = HeaderUtils.getRequiredParam("Bucket", params);
		String object = HeaderUtils.getRequiredParam("Object", params);
		HeaderUtils.validateBucketName("Bucket", bucket);

		Hashtable<String, String> headers = new Hashtable<String, String>();
		HeaderUtils.putIfMatchHeader(headers, params);
		HeaderUtils.putHeader(headers, "x-amz-expected-bucket-owner", params.get("ExpectedBucketOwner"));
		ArrayList<NameValuePair> queryParams = new ArrayList<NameValuePair>();
		HeaderUtils.addParam(queryParams, "versionId", params.get("VersionId"));
		new HttpRequest.Builder(context, requestParams(bucket, object), "delete").headers(headers).queryParams(queryParams).build().execute("delete", null);

		context.setColumn("Status", "Success");
		context.addRow();
	}
}
