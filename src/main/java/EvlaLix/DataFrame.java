/*
 * Wraps the body of an HTTP/2 DATA frame with optional padding on encode and strips it on decode,
 * while Http2Frame handles the rest of the frame; flag 8 marks padding.
 */
package EvlaLix;

/**
 * http2 DataFrame
 */
class DataFrame
      extends Http2Frame {
   private int padLength = 0;
   private byte[] payload = null;

   /**
    * Copies len bytes starting at offset.
    */
   public void setPayload(byte[] aPayload, int offset, int len) {
      // A zero length leaves an empty array rather than null and skips the copy.
      payload = new byte[len];
      if (len > 0)
         System.arraycopy(aPayload, offset, payload, 0, len);
   }

   public int getPadLength() {
      return padLength;
   }

   public byte[] getPayload() {
      return payload;
   }

   public boolean hasPadding() {
      return ( (getFlags() & 8) == 8);
   }

   public void setPadded() {
      int oldFlags = getFlags();
      setFlags(oldFlags | 8);
   }

   @Override
   public byte[] encodeFrame() {
      FrameBuffer encFrame = new FrameBuffer();
      // For padding, a pad-length byte comes first, then the payload, then that many zero bytes.
      // Flag 8 (PADDED) marks it.
      if (padLength > 0 || hasPadding()) {
         encFrame.writeByte( (byte) padLength);
         int oldFlags = getFlags();
         setFlags(oldFlags | 8);
      }
      encFrame.writeBytes(payload);
      if (padLength > 0) {
         encFrame.writeBytes(new byte[padLength]); //padded with 0
      }
      setPayloadLength(0);
      setPayloadData(encFrame.toByteArray());
      return super.encodeFrame();
   }

   @Override
   public void decodeFrame(byte[] aFrame) {
      // The superclass must parse first so that the payload data, its length and the flags are
      // available here.
      super.decodeFrame(aFrame);
      FrameBuffer decFrame = new FrameBuffer(getPayloadData());
      int dataLen = getPayloadLength();
      if ( (getFlags() & 8) == 8) {
         // The byte is read as unsigned, so the pad length ranges from 0 to 255.
         padLength = decFrame.readByte() & 0xFF;
         // The pad-length byte and the padding are removed from the count: a 10-byte payload with
         // pad length 3 leaves 6 data bytes.
         dataLen = dataLen -1 - padLength;
         if (getPadLength() >= getPayloadLength() ) {
            throw new Http2Exception(1,
            "PROTOCOL_ERROR: Receive Data Frame with PadLength " + 
               getPadLength() + " more than dataLen "+ dataLen + "." );
         }
      }
      payload = decFrame.readBytes(dataLen);
   }

}
