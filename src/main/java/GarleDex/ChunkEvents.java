/*
 * Callback interface extending ChunkSink, with one method per kind of parsed chunk: id-tagged
 * strings, labels and notes, flag arrays, entries and offset-located data blocks.
 */
package GarleDex;

public interface ChunkEvents extends ChunkSink {
  void onString(int id, String data);

  void onLabel(int id, String typeName);

  void onNote(int id, String noteName);

  void onFlags(String prefix, boolean[] metaArray);

  void onEntry(String key1, String key2, String entryLabel, String description, String fileName1, boolean done);

  void onBlock(int entryIndex, long binOffset, int compressedSize, byte[] data);
}
