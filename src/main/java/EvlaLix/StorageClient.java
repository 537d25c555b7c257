package EvlaLix;

import java.io.IOException;
import GarleDex.EngineException;

/**
 * This interface can be used to get some data from the underlying storage provider.
 */
public interface StorageClient extends ServiceComponent {
	/**
	 * Lists entries under a prefix. The delimiter and marker are passed through to the provider.
	 */
	StorageEntry[] listEntries(String prefix, String delimiter, String marker) throws IOException, EngineException;

	boolean hasEntry(String container, String name) throws IOException, EngineException;
	
	String readValue(String container, String name) throws IOException, EngineException;

    /**
     * Unlike readValue, this takes no container.
     */
    String readText(String name) throws IOException, EngineException;
}
