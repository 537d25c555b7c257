package GarleDex;

public interface ResponseWriter extends ChunkSink {
  public abstract void writeStatus(int paramInt, String paramString);

  public abstract void writeHeader(String paramString1, int paramInt, String paramString2);

  public abstract void writeText(int paramInt, String paramString);

  public abstract void writeFlag(int paramInt, String paramString);

  public abstract void writeValue(int paramInt1, String paramString1, int paramInt2, String paramString2);

  public abstract void writeRecord(int paramInt1, String paramString1, int paramInt2, String paramString2);

  public abstract void writeNamedValue(int paramInt, String paramString1, String paramString2);

  public abstract void writeNullableRecord(int paramInt1, String paramString1, int paramInt2, String paramString2, boolean[] paramArrayOfBoolean);

  public abstract void writeCount(int paramInt, String paramString);

  public abstract void writeEnd(int paramInt, String paramString);

  public abstract void writeBinaryValue(int paramInt1, String paramString1, int paramInt2, String paramString2, String paramString3, byte[] paramArrayOfByte);

  public abstract void writeMetadata(String paramString1, String paramString2, String paramString3);

  public abstract void writeColumn(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);

  public abstract void writeColumnWithType(String paramString1, String paramString2, String paramString3, int paramInt, String paramString4);
}
