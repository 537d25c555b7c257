/*
 * Declares writing of streams, bytes and ints at a position, plus a null check.
 */
package EvlaLix;

import java.io.OutputStream;

interface StreamWriter extends FileResource {
	OutputStream openStream(int position, boolean isBinary);

	void writeBytes(int position, byte[] bytes, int offset, int length);

	void writeInt(int position, int value);

	boolean isNull(int position);
}
