package GarleDex;

/** Bytes that can be read in blocks. */
interface ByteSource {
	int available();

	/** Reads up to len bytes into buf at off; returns how many were read. */
	int read(byte[] buf, int off, int len);
}
