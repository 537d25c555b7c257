package GarleDex;

public abstract interface ChannelListener
{
  public abstract void onError(int paramInt, String paramString);

  public abstract void onData(byte[] paramArrayOfByte, String paramString, int paramInt);
}
