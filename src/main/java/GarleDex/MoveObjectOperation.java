package GarleDex;

/**
 * MoveObject: copies the object to the destination as CopyObject does, then deletes the source.
 */
public class MoveObjectOperation extends CopyObjectOperation {
	public MoveObjectOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		prepare(operation);
		// a failed copy throws, so the source is deleted only after the copy succeeded
		copy();
		try {
			new HttpRequest.Builder(context, requestParams(params.get("BucketSource"), params.get("ObjectSource")), "delete").build().execute("delete", null);
		} catch (EngineException e) {
			throw ErrorFactory.createWithMessage(e, "The object could not be deleted from the source bucket! " + e.getMessage());
		}
		context.setColumn("Status", "Success");
		context.addRow();
	}
}
