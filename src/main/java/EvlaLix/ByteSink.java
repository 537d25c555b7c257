package EvlaLix;

/**
 * A destination that serialized data is written to.
 */
interface ByteSink {

	/**
	 * Every method in this interface may fail with SinkException, which callers must handle or
	 * declare.
	 */
	void setEnabled(boolean enabled) throws SinkException;

	void flush() throws SinkException;

	/**
	 * Writes data to the sink.
	 * 
	 * @param data the buffer containing the data.
	 * @param length the number of bytes to write.
	 */
	void write(byte data[], int length) throws SinkException;

}
