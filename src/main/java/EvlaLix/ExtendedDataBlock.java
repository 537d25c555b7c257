/*
 * Frame type 5 whose body is an optional length byte, then a 4-byte sequence number, then an
 * encoded header block, then that many zero trailing bytes. encode writes the body and sets flag 8
 * when extraLength is positive. decode reverses this, and the header block is parsed into
 * payloadEntries with the shared decoder.
 */
package EvlaLix;

import java.util.Vector;

class ExtendedDataBlock extends Http2Frame {
	
	private int extraLength = 0;
	private int sequence = 0;
	private byte[] payload = null;
	private Vector payloadEntries = new Vector();
	private HeaderDecoder decoder = null;
	
	public Vector getEntries() {
		return payloadEntries;
	}
	
	/**
	 * Flag 4 is tested here, and flag 8 marks the extra length byte.
	 */
	public boolean isChecksummed() {
		return (getFlags() & 4) == 4;
	}
	
	public ExtendedDataBlock(HeaderDecoder decoder) {
		this.decoder = decoder;
	}
	
	@Override
	public byte[] encode() { 

		FrameBuffer bb = new FrameBuffer();
		if (extraLength > 0) {
			bb.writeByte(extraLength);
		    setFlags(getFlags() | 8);
		}
		bb.writeInt(sequence);
		bb.writeBytes(payload);
		if (extraLength > 0) {
			bb.writeBytes(new byte[extraLength]);
		}
		
		setType(5);
		setData(bb.toBytes());
		
		return super.encode();
		
	}
	
	@Override
	public void decode(byte[] bytes) {

		super.decode(bytes);

		FrameBuffer bb = new FrameBuffer(getData());

		int len = getLength();
		
		// flag 8: a length byte and that many trailing bytes surround the payload
		if ( (getFlags() & 8) == 8) {
			extraLength = bb.readUnsignedByte() & 0xFF;
			len = len - 1 - extraLength;
		}

		// For example, a length of 10 with flag 8 and an extra length of 3 leaves 6, which covers
		// the 4-byte sequence and a 2-byte payload.
		if (len < 4) {
			throw new IllegalArgumentException("Frame length " + getLength() + " is too small for padding length " + extraLength + ".");
		}

		sequence = bb.readInt();
		
		payload = bb.readBytes(len - 4);
		payloadEntries = Http2HeadersFrame.decodeHeaders(payload, 0, payload.length, decoder);
	}

}
