/*
 * Declares four callbacks that each take a buffer, an offset, a length and a last flag, for full
 * or chunked reads and writes.
 */
package EvlaLix;

public interface ByteChunkSink {
   void readFully(byte[] buffer, int offset, int length, boolean last);

   void writeFully(byte[] buffer, int offset, int length, boolean last);

   void readChunk(byte[] buffer, int offset, int length, boolean last);

   void writeChunk(byte[] buffer, int offset, int length, boolean last);
}
