/*
 * Frame of type 3 whose payload carries a single int count, written by encode and read back by
 * decode.
 */
package GarleDex;

import EvlaLix.FrameBuffer;
import EvlaLix.Http2Frame;

class IntPacket extends Http2Frame {
	private int count = 0;

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	@Override
	public byte[] encode() {
		FrameBuffer w = new FrameBuffer();
		w.writeInt(count);

		setType(3);
		setPayload(w.toByteArray());

		return super.encode();
	}

	@Override
	public void decode(byte[] bytes) {
		// The base decode runs first so that getPayload returns this frame's bytes.
		super.decode(bytes);

		FrameBuffer r = new FrameBuffer(getPayload());
		count = r.readInt();
	}
}
