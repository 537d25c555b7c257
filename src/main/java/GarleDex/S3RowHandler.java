/*
 * Callback interface for listeners that receive named events, properties, flag arrays, records,
 * start, progress and end notices for an id, errors, details, plain events and notices.
 */
package GarleDex;

public abstract interface S3RowHandler extends BaseListener
{
  public abstract void onNamedEvent(String name, int id, String data);

  public abstract void onProperty(String name, String value);

  public abstract void onFlags(String name, boolean[] flags);

  public abstract void onRecord(String source, String owner, String name, String kind, String value, boolean flag);

  public abstract void onStart(int id);

  public abstract void onProgress(int id, long amount, int total);

  public abstract void onEnd(int id);

  public abstract void onError(int code, String message);

  public abstract void onDetail(int id, String name, String value);

  public abstract void onEvent(int id, String data);

  public abstract void onNotice(int id, String data);
}
