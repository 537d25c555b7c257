package GarleDex;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Runs a row source's requests on an executor.
 */
public class TaskRunner {
	private final Executor executor;
	private final RowSource source;

	public TaskRunner(Executor executor, RowSource source) {
		this.executor = executor;
		this.source = source;
	}

	/** Starts the task; with wait, returns when it has ended and throws what it threw. */
	public void run(boolean wait) throws EngineException {
		CompletableFuture<Void> done = CompletableFuture.runAsync(() -> {
			try {
				source.execute();
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new java.util.concurrent.CompletionException(e);
			}
		}, executor);
		if (!wait) {
			return;
		}
		try {
			done.get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new EngineException("task", "The task was interrupted.", e);
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			if (cause instanceof EngineException) {
				throw (EngineException) cause;
			}
			throw new EngineException("task", String.valueOf(cause.getMessage()), cause);
		}
	}
}
