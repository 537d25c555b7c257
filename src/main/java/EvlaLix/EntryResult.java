package EvlaLix;

/**
 * The entries an EntryStore returns for a container.
 */
public class EntryResult {
}
