package GarleDex;

// WIP: being written (issue 5/6)
public class DeleteObjectsOperation extends OperationBase {
	public DeleteObjectsOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		throw ErrorFactory.create("DeleteObjectsOperation is not written yet.");
	}
}
