package GarleDex;

/**
 * Told when a transfer task starts and ends, and when each of its items starts, completes or fails.
 */
public interface TransferListener {
	void onTaskStarted(TransferTask task);

	void onTaskStopped(TransferTask task);

	void onTaskFinished(TransferTask task);

	void onItemStarted(TransferTask task, TransferEvent event);

	void onItemCompleted(TransferTask task, TransferEvent event);

	void onItemFailed(TransferTask task, TransferEvent event, Exception error);

	void onLog(String message);
}
