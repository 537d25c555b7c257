package EvlaLix;

/**
 * Reads the elements of an array one at a time.
 */
interface ItemReader {
	void beginArray();

	boolean hasNext();

	String nextString();

	void endArray();
}
