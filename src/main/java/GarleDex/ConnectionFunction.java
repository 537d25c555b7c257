package GarleDex;

import java.util.Map;

/**
 * A formatter function that is given the connection string of the connection the script runs on.
 */
public abstract class ConnectionFunction extends BasicFunction implements ScriptFunction {
	public abstract String createBlobLink(String connectionString, String[] args) throws EngineException;

	/** Called outside a script run: there is no connection. */
	@Override
	public String evaluate(String[] args) throws EngineException {
		return createBlobLink(null, args);
	}

	@Override
	public String evaluate(ScriptContext context, String[] args) throws EngineException {
		StringBuilder connectionString = new StringBuilder();
		for (Object e : context.getConnection().getProperties().entrySet()) {
			connectionString.append(((Map.Entry<?, ?>) e).getKey()).append('=').append(((Map.Entry<?, ?>) e).getValue()).append(';');
		}
		return createBlobLink(connectionString.toString(), args);
	}
}
