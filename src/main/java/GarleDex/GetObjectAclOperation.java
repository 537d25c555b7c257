package GarleDex;

/**
 * GetObjectACL: one row per grant of the object's access control list.
 */
public class GetObjectAclOperation extends OperationBase implements ResponseHandler {
	private static final String GRANT = "/AccessControlPolicy/AccessControlList/Grant";

	public GetObjectAclOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		prepare(operation);
		String bucket = HeaderUtils.getRequiredParam("Bucket", params);
		String object = HeaderUtils.getRequiredParam("Object", params);
		HeaderUtils.validateBucketName("Bucket", bucket);

		HttpRequest request = new HttpRequest.Builder(context, requestParams(bucket, object), "get").subresource("acl").build();
		request.setRootXPath(GRANT);
		request.addColumn("Permission", GRANT + "/Permission");
		request.addColumn("GranteeType", GRANT + "/Grantee@type");
		request.addColumn("GranteeId", GRANT + "/Grantee/ID");
		request.addColumn("GranteeDisplayName", GRANT + "/Grantee/DisplayName");
		request.addColumn("GranteeURI", GRANT + "/Grantee/URI");
		request.execute("get", this);
	}

	@Override
	public void handle(ServiceClient client) throws EngineException {
		RequestParams grant = client.getCurrentRow();
		for (String column : new String[] { "Permission", "GranteeType", "GranteeId", "GranteeDisplayName", "GranteeURI" }) {
			context.setColumn(column, grant.get(column));
		}
		context.addRow();
	}
}
