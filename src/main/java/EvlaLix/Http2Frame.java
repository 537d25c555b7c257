package EvlaLix;

/**
 * An HTTP/2 frame: a 9-byte header (24-bit payload length, type, flags, 31-bit stream id) and the
 * payload. Subclasses build the payload before encoding and parse it after decoding; encode,
 * encodeFrame and toByteArray are one step, as are decode, decodeFrame and mergeFrom.
 */
public class Http2Frame {
	private int type;
	private int flags;
	private int streamId;
	private int payloadLength;
	private byte[] payloadData = new byte[0];

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getStreamId() {
		return streamId;
	}

	public void setStreamId(int streamId) {
		this.streamId = streamId;
	}

	/** The payload length the header gave on decode (or was set). */
	public int getPayloadLength() {
		return payloadLength;
	}

	public int getLength() {
		return payloadLength;
	}

	public void setPayloadLength(int payloadLength) {
		this.payloadLength = payloadLength;
	}

	public byte[] getPayloadData() {
		return payloadData;
	}

	public void setPayloadData(byte[] data) {
		payloadData = data == null ? new byte[0] : data;
	}

	public byte[] getData() {
		return payloadData;
	}

	public void setData(byte[] data) {
		setPayloadData(data);
	}

	public byte[] getPayload() {
		return payloadData;
	}

	public void setPayload(byte[] data) {
		setPayloadData(data);
	}

	/** The header and payload; the length is taken from the payload data. */
	public byte[] encodeFrame() {
		payloadLength = payloadData.length;
		FrameBuffer b = new FrameBuffer();
		b.writeByte(payloadLength >>> 16);
		b.writeTag(payloadLength);
		b.writeByte(type);
		b.writeByte(flags);
		b.writeInt(streamId & 0x7FFFFFFF);
		b.writeBytes(payloadData);
		return b.toByteArray();
	}

	public byte[] encode() {
		return encodeFrame();
	}

	public byte[] toByteArray() {
		return encodeFrame();
	}

	public void decodeFrame(byte[] frame) {
		FrameBuffer b = new FrameBuffer(frame);
		payloadLength = b.readUnsignedByte() << 16 | b.readTag();
		type = b.readUnsignedByte();
		flags = b.readUnsignedByte();
		streamId = b.readInt() & 0x7FFFFFFF;
		payloadData = b.readBytes(payloadLength);
	}

	public void decode(byte[] frame) {
		decodeFrame(frame);
	}

	public void mergeFrom(byte[] frame) {
		decodeFrame(frame);
	}
}
