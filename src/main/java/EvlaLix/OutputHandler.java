package EvlaLix;

/**
 * A handler that results are written out through.
 */
public interface OutputHandler {
}
