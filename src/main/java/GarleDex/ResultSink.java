/*
 * Declares no members of its own, adding only a name to ResultConsumer.
 */
package GarleDex;

public interface ResultSink extends ResultConsumer {
}
