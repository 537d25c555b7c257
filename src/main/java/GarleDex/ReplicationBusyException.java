/*
 * Checked exception whose toString prefixes the message with "Replication busy: ".
 */
package GarleDex;

public class ReplicationBusyException extends Exception {
	public ReplicationBusyException(String message) {
		super(message);
	}

	public String toString() {
		return "Replication busy: " + getMessage();
	}
}
