package GarleDex;

import java.util.Hashtable;

class ControlChannel extends TcpConnection
{
  private LoggerBase protocol = null;
  private ControlListener listener = null;
  private Hashtable pendingBuffers = new Hashtable();
  private boolean active = false;
  private ByteQueue buffer = new ByteQueue();
  private boolean autoFlush = false;

  public ControlChannel(Object sink, Object channel, LoggerBase protocol) {
    super(null, channel);
    
    this.protocol = protocol;
    
    if ((sink instanceof ControlListener))
      this.listener = ((ControlListener)sink);
  }

  public void setAutoFlush(boolean autoFlush) {
    this.autoFlush = autoFlush;
  }

  public boolean isActive() {
    return this.active;
  }

  public void setActive(boolean active) {
    if ((isActive()) && (active)) {
      throw new ControlException(104, "Control is already Active.");
    }
    this.active = active;
    this.pendingBuffers = new Hashtable();
    if (!active) applyMode(false);
  }

  public void writeBytes(byte[] msgbuf, int count)
    throws ControlException
  {
    if ((msgbuf == null) || (count == 0)) return;

    // prefix the message with its 4-byte length
    byte[] sizeBuf = ByteUtils.intToBytes(count);
    sizeBuf = ByteUtils.concat(sizeBuf, msgbuf);
    count += 4;

    String id = this.protocol.getRemoteHost();
    int type = this.protocol.getRemotePort();
    setTimeout(0);

    if (isConnected()) {
      // reconnect when the target has changed
      if ((!getRemoteHost().equals(id)) || (getRemotePort() != type)) {
        applyMode(false);
        setRemoteHost(id);
        setRemotePort(type);

        if (this.autoFlush)
          resetBuffers();
        else
          applyMode(true);
      }
    }
    else {
      setBinding(this.protocol.getBindAddress());
      setBinding(this.protocol.getBindPort());
      setRemoteHost(id);
      setRemotePort(type);

      if (this.autoFlush)
        resetBuffers(); else {
        applyMode(true);
      }
    }
    if (isConnected()) {
      send(sizeBuf, 0, count);
    }
    else {
      this.buffer.appendRange(sizeBuf, 0, count);
    }
  }

  private void applyMode(boolean hadSize) {
    setBufferSize(this.protocol.getBufferSize());
    setConnected(hadSize);
  }

  private void resetBuffers()
  {
    setReadMode(0);
    setBufferSize(0);
    setConnected(true);
  }

  private void bufferData(byte[] bytes, String id, int type) {
    String key = id + ":" + type;

    Object reader = null;
    ByteQueue bufferedBytes = null;

    if (!this.pendingBuffers.containsKey(key))
    {
      bufferedBytes = new ByteQueue();
      MapUtils.put(this.pendingBuffers, key, bufferedBytes);
    }
    else
    {
      bufferedBytes = (ByteQueue)MapUtils.get(this.pendingBuffers, key);
    }

    bufferedBytes.append(bytes);
    // the first 4 bytes hold the packet length
    int packetSize = ByteUtils.readInt(bufferedBytes.toArray(), 0, 4);
    if (bufferedBytes.size() >= packetSize)
    {
      this.protocol.onMessage(bufferedBytes.slice(4), id, type);

      bufferedBytes.remove(0, packetSize + 4);
    }
  }

  @Override
  public void onConnected(int opcode, String data)
  {
    if (opcode == 0)
      setBufferSize(this.protocol.getBufferSize());
  }

  @Override
  public void onDataIn(byte[] msgbuf, boolean isFirstPacket)
  {
    bufferData(msgbuf, getRemoteHost(), getRemotePort());
  }

  @Override
  public void onError(int code, String msg)
  {
    this.listener.onError(code, msg);
  }

  @Override
  public void onReadyToSend()
  {
    if ((this.buffer != null) && (this.buffer.size() > 0)) {
      sendData(this.buffer.toArray());
      this.buffer.clear();
    }
  }
}
