package GarleDex;

/** Takes the rows that a request gives back. */
public interface ResultConsumer {
}
