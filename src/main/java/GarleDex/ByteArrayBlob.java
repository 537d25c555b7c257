/*
 * Read-only java.sql.Blob over an in-memory byte array. length, getBytes and both getBinaryStream
 * forms read the array using JDBC's 1-based positions, with checkRange validating position and
 * length first; each search, write or truncate method throws, and free does nothing.
 */
package GarleDex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

class ByteArrayBlob implements Blob
{
  /**
   * The constructor stores the caller's array as given, so later changes to that array show
   * through this blob.
   */
  private byte[] data;

  public ByteArrayBlob(byte[] data)
  {
    this.data = data;
  }

  public long length() throws SQLException {
    return this.data.length;
  }

  public byte[] getBytes(long pos, int length) throws SQLException {
    checkRange(pos, length);
    byte[] bytes = new byte[length];
    // pos is 1-based: with pos 3 and length 2, data[2] and data[3] are copied.
    System.arraycopy(this.data, (int)pos - 1, bytes, 0, length);
    return bytes;
  }

  public InputStream getBinaryStream() throws SQLException {
    return new ByteArrayInputStream(this.data);
  }

  public long position(byte[] pattern, long start)
    throws SQLException
  {
    throw SqlErrors.create("position() is not supported.");
  }

  public long position(Blob pattern, long start) throws SQLException {
    throw SqlErrors.create("position() is not supported.");
  }

  public int setBytes(long pos, byte[] bytes) throws SQLException
  {
    throw SqlErrors.create("setBytes() is not supported.");
  }

  public int setBytes(long pos, byte[] bytes, int offset, int length)
    throws SQLException
  {
    throw SqlErrors.create("setBytes() is not supported.");
  }

  public OutputStream setBinaryStream(long pos) throws SQLException {
    throw SqlErrors.create("setBinaryStream() is not supported.");
  }

  public void truncate(long length) throws SQLException
  {
    throw SqlErrors.create("truncate() is not supported.");
  }

  public void free() throws SQLException
  {
  }

  public InputStream getBinaryStream(long pos, long length) throws SQLException {
    checkRange(pos, length);
    // The stream covers exactly length bytes starting at the 0-based index pos - 1.
    return new ByteArrayInputStream(this.data, (int)pos - 1, (int)length);
  }

  private void checkRange(long pos, long length)
    throws SQLException
  {
    // Converts the 1-based position to a 0-based index; pos 1 gives index 0.
    int index = (int)pos - 1;
    // index may equal data.length, which passes the next check only when length is 0; for a 4-byte
    // array, pos 5 with length 0 yields an empty result.
    if ((index < 0) || (index > this.data.length)) {
      throw SqlErrors.create(Messages.format("{0} out of range: The '{1}' must be between {2} and {3}.", "Index", "pos", 1, length()));
    }if (index + length > this.data.length)
      throw SqlErrors.create(Messages.format("{0} out of range: The '{1}' must be less than {2}.", "Length", "length", this.data.length));
  }
}
