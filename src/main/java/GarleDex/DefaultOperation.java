package GarleDex;

// WIP: being written (issue 5/6)
public class DefaultOperation extends OperationBase {
	public DefaultOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		throw ErrorFactory.create("DefaultOperation is not written yet.");
	}
}
