/*
 * Callback that receives text messages and named chunks of bytes with their content type and
 * encoding.
 */
package GarleDex;

public interface ChunkSink {
   void onMessage(String message);

   void handleChunk(byte[] data, String name, String contentType, String encoding, boolean[] status);
}
