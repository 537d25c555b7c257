package GarleDex;

/**
 * One item of a transfer, such as one part of a multipart upload, run by a TaskExecutor.
 */
public interface TransferEvent {
	String getName();

	void run(TransferTask task) throws Exception;
}
