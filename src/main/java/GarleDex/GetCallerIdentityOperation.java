package GarleDex;

// WIP: being written (issue 5/6)
public class GetCallerIdentityOperation extends OperationBase {
	public GetCallerIdentityOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		throw ErrorFactory.create("GetCallerIdentityOperation is not written yet.");
	}
}
