package GarleDex;

// WIP: being written (issue 5/6)
public class InsertObjectsOperation extends OperationBase {
	public InsertObjectsOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		throw ErrorFactory.create("InsertObjectsOperation is not written yet.");
	}
}
