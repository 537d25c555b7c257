/*
 * Callback interface through which a producer reports file entries, status and message codes,
 * index ranges, data payloads with name, type and encoding, names, codes and indexed blocks at an
 * offset.
 */
package EvlaLix;

public interface DataSink
{
  public abstract void onFileEntry(String name, boolean isFolder, long length, String location);

  public abstract void onStatus(int status);

  public abstract void onMessage(int code, String message);

  public abstract void onNamedMessage(int code, String name, String message);

  public abstract void onRange(int index, long start, long end, int count);

  public abstract void onData(byte[] data, String name, String type, String encoding, boolean[] flags);

  public abstract void onName(String name);

  public abstract void onCode(int code);

  public abstract void onBlock(int index, long offset, int length, byte[] data);
}
