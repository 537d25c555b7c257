package EvlaLix;

/**
 * One entry a StorageClient lists.
 */
public class StorageEntry {
}
