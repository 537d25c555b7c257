package GarleDex;

/** Decides what a failed answer becomes: it throws the error to give, or returns to ignore it. */
public interface ErrorHandling {
	void handleError(int status, byte[] body, EngineException err) throws EngineException;
}
