package EvlaLix;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Big-endian bytes of a frame: written into a growing buffer, or read from a given array.
 */
public class FrameBuffer {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final byte[] in;
	private int pos;

	public FrameBuffer() {
		in = new byte[0];
	}

	public FrameBuffer(byte[] data) {
		in = data == null ? new byte[0] : data;
	}

	public void writeByte(int b) {
		out.write(b);
	}

	/** A 2-byte identifier, as the settings entries carry. */
	public void writeTag(int tag) {
		out.write(tag >>> 8);
		out.write(tag);
	}

	public void writeInt(int v) {
		writeTag(v >>> 16);
		writeTag(v);
	}

	public void writeBytes(byte[] b) {
		if (b != null) {
			out.write(b, 0, b.length);
		}
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}

	public byte[] toBytes() {
		return toByteArray();
	}

	public byte[] getBytes() {
		return toByteArray();
	}

	public int remaining() {
		return in.length - pos;
	}

	public byte readByte() {
		if (pos >= in.length) {
			throw new Http2Exception(6, "FRAME_SIZE_ERROR: the frame ends early.");
		}
		return in[pos++];
	}

	public int readUnsignedByte() {
		return readByte() & 0xFF;
	}

	public int readTag() {
		return readUnsignedByte() << 8 | readUnsignedByte();
	}

	public int readInt() {
		return readTag() << 16 | readTag();
	}

	public byte[] readBytes(int len) {
		if (len < 0 || len > remaining()) {
			throw new Http2Exception(6, "FRAME_SIZE_ERROR: " + len + " bytes asked, " + remaining() + " left.");
		}
		pos += len;
		return Arrays.copyOfRange(in, pos - len, pos);
	}
}
