package GarleDex;

import java.util.ArrayList;

/**
 * The operations a script calls by name.
 */
final class ScriptOperations {
	private ScriptOperations() {
	}

	/**
	 * Resolves the statement's operation and runs it on the input item; gives its rows. A script
	 * that names its operation (operationname) runs it without the statement.
	 */
	static ArrayList<RequestParams> callProvider(ScriptContext context, RequestParams input) throws EngineException {
		SqlStatement query = input.get("operationname") == null ? context.getQuery() : null;
		return new OperationRequest().run(context.getConnection(), query, context.getSchemaName(), context.getTableName(), input,
				context.streams);
	}

	static ArrayList<RequestParams> callCore(String op, ScriptContext context, RequestParams input) throws EngineException {
		if ("coreListIndexes".equalsIgnoreCase(op)) {
			return IndexLister.list(context.getConnection());
		}
		if ("coreClearMetadataCache".equalsIgnoreCase(op)) {
			HeaderUtils.resetSchemaCache(context.getConnection());
			RequestParams row = new RequestParams();
			row.set("Success", "true");
			return new ArrayList<RequestParams>(java.util.List.of(row));
		}
		if ("coreInstallLicense".equalsIgnoreCase(op)) {
			throw LicenseRequest.send(input);
		}
		throw new EngineException(op, "The operation " + op + " is not supported.");
	}
}
