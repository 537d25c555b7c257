package EvlaLix;

import GarleDex.EngineException;

/**
 * Defines the methods available to connectors, that abstract a storage system.
 */
public interface EntryStore {
	/**
	 * Stores string data under a name within a container.
	 */
	void putEntry(String container, String name, String data) throws EngineException;
	EntryResult getEntry(String container, int fetchResults) throws EngineException;
}
