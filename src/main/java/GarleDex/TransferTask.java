package GarleDex;

/**
 * The task that runs transfer items and tells a TransferListener about them (TaskExecutor).
 */
public interface TransferTask {
}
