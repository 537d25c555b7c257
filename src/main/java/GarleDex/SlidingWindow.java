/*
 * Circular byte buffer that holds output that later back-references can copy from. Bytes enter
 * through putByte, copyMatch or readFrom and leave oldest first through drainTo; pending counts
 * the bytes written but not yet drained.
 */
package GarleDex;

public class SlidingWindow {
  private int windowSize = 0;
  private int windowMask = 0;
  private byte[] buffer = null;
  private int pending = 0;
  private int writePos = 0;

  public SlidingWindow(int size) {
    windowSize = size;
    // Wrapping by masking needs the size to be a power of two; size 8 gives mask 7, so position 8
    // wraps to 0.
    windowMask = windowSize - 1;
    buffer = new byte[windowSize];
  }

  public void putByte(int data) {
    pending++;
    buffer[writePos++] = (byte)data;
    writePos &= windowMask;
  }

  private void copyBytes(int srcIndex, int copied, int depth) {
    for( int n = 0; n < copied; n++ ) {
      buffer[writePos++] = buffer[srcIndex++];
      // The next two lines wrap the pointers around the window.
      writePos &= windowMask;
      srcIndex &= windowMask;
    }
  }

  public void copyMatch(int copied, int distance) {
    pending += copied;
    // The source is distance bytes back from the write position, wrapped; writePos 2, distance 5
    // and size 16 give index 13.
    int srcIndex = (writePos - distance) & windowMask;
    // The fast path is taken only when neither range crosses the buffer end. A copy longer than
    // its distance overlaps its own output, so it goes byte by byte to repeat the pattern:
    // distance 1 with 4 bytes repeats the last byte four times.
    if (srcIndex <= windowSize - copied && writePos < windowSize - copied) {
      if (copied <= distance) {
        // ok to use arraycopy - non-overlapping
        System.arraycopy(buffer, srcIndex, buffer, writePos, copied);
        writePos += copied;
      } else {
        // overlapping regions: copy byte by byte
        for (int n = 0; n < copied; n++) {
          buffer[writePos++] = buffer[srcIndex++];
        }
      }
    } else {
      copyBytes(srcIndex, copied, distance);
    }
  }
  public int readFrom(ByteSource input, int count) throws ProtocolException {
    int total = 0;
    int inputLen = count;
    // Reads no more than requested, no more than the free space, and no more than the source
    // reports available.
    if (windowSize - pending < inputLen) inputLen = (windowSize - pending);
    if (input.available() < inputLen) inputLen = input.available();

    int extra = windowSize - writePos;
    // A read that would pass the end is split: first up to the end, then the rest from index 0,
    // the second part only if the first filled its span. With size 16, writePos 12 and 6 bytes, 4
    // go to index 12 and 2 to index 0, leaving writePos at 2.
    if (inputLen > extra) {
      total = input.read(buffer, writePos, extra);
      if (total == extra) {
        total += input.read(buffer, 0, inputLen - extra);
      } 
    } else {
      total = input.read(buffer, writePos, inputLen);
    }
    writePos = (writePos + total) & windowMask;
    pending += total;

    return total;
  }

  public int getAvailable() { return windowSize - pending; }
  public int getPending() { return pending; }

  /**
   * Copies pending bytes out of the sliding window into the given buffer.
   */
  public int drainTo(byte[] buf, int off, int len) throws ProtocolException {
    // readPos marks the end of the oldest numBytes pending bytes; when len exceeds pending, all of
    // them are taken and the end is writePos.
    int readPos = writePos;
    int numBytes = len;
    if (numBytes > pending) {
      numBytes = pending;
    } 
    else {
      readPos = (writePos - pending + numBytes) & windowMask;
    }

    int bytesCopied = numBytes;
    // A positive conv means the range starts before index 0: size 16, writePos 3, pending 5 and
    // len 5 give readPos 3 and conv 2, so buffer[14..15] is copied, then buffer[0..2].
    int conv = numBytes - readPos;
    if (conv > 0) {
      // the copy wraps around to start of buffer
      System.arraycopy(buffer, windowSize - conv, buf, off, conv);
      off += conv;
      numBytes = readPos;
    }
    System.arraycopy(buffer, readPos - numBytes, buf, off, numBytes);
    pending -= bytesCopied;
    if (pending < 0) throw new ProtocolException(199, "window not filled");

    return bytesCopied;
  }
}
