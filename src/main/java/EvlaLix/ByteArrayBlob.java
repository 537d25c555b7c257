/*
 * Exposes an in-memory byte array through the JDBC Blob interface for reading only. length,
 * getBytes and both stream getters read from the array, and getBytes and the ranged stream first
 * pass through checkRange, which turns a 1-based JDBC position into an array index. Search, write
 * and truncate calls throw an SQLException built by DriverUtils, and free does nothing.
 */
package EvlaLix;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * A read-only java.sql.Blob backed by a byte array.
 */
class ByteArrayBlob implements Blob {

	// The data in the form of a byte array.
	private byte[] data;

	/**
	 * Constructor.
	 * 
	 * @param data the data in the form of a byte array.
	 */
	public ByteArrayBlob(byte[] data) {
		// The array is kept by reference, so later changes the caller makes to it show through
		// every read.
		this.data = data;
	}

	/** {@inheritDoc} */
	public long length() throws SQLException {
		return data.length;
	}

	/** {@inheritDoc} */
	public byte[] getBytes(long pos, int length) throws SQLException {
		checkRange(pos, length);
		byte[] bytes = new byte[length];
		// JDBC positions start at 1, so pos 3 with length 2 on a 5-byte array returns the bytes at
		// indexes 2 and 3.
		System.arraycopy(data, (int)pos - 1, bytes, 0, length);
		return bytes;
	}

	/** {@inheritDoc} */
	public InputStream getBinaryStream() throws SQLException {
		return new ByteArrayInputStream(data);
	}

	/** {@inheritDoc} */
	public long position(byte[] pattern, long start) throws SQLException {
		throw DriverUtils.sqlException("position() is not supported.");
	}

	/** {@inheritDoc} */
	public long position(Blob pattern, long start) throws SQLException {
		throw DriverUtils.sqlException("position() is not supported.");
	}

	/** {@inheritDoc} */
	public int setBytes(long pos, byte[] bytes) throws SQLException {
		throw DriverUtils.sqlException("setBytes() is not supported.");
	}

	/** {@inheritDoc} */
	public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
		throw DriverUtils.sqlException("setBytes() is not supported.");
	}

	/** {@inheritDoc} */
	public OutputStream setBinaryStream(long pos) throws SQLException {
		throw DriverUtils.sqlException("setBinaryStream() is not supported.");
	}

	/** {@inheritDoc} */
	public void truncate(long len) throws SQLException {
		throw DriverUtils.sqlException("truncate() is not supported.");
	}

	/** {@inheritDoc} */
	public void free() throws SQLException {
		// ignore
	}

	/** {@inheritDoc} */
	public InputStream getBinaryStream(long pos, long length) throws SQLException {
		checkRange(pos, length);
		return new ByteArrayInputStream(data, (int)pos - 1, (int)length);
	}

	private void checkRange(long pos, long length) throws SQLException {
		// The 1-based position becomes a 0-based index. pos 0 gives -1 and is rejected, as is any
		// position past the last byte, so an empty array rejects every position.
		int ipos = (int)pos - 1;
		if(ipos < 0 || ipos >= data.length) {
			throw DriverUtils.sqlException(TextFormat.format("{0} out of range: The '{1}' must be between {2} and {3}.", "Index", "pos", 1, length()));
		}
		// This bounds the end of the span. On 5 bytes, pos 4 (index 3) with length 3 gives 6 > 5
		// and throws, while length 2 passes.
		if (ipos + length > data.length) {
			throw DriverUtils.sqlException(TextFormat.format("{0} out of range: The '{1}' must be less than {2}.", "Length", "length", data.length));
		}
	}
}
