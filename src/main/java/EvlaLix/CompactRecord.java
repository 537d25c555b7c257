/*
 * Holds six optional integer fields, each -1 when absent, and carries them as tag/int pairs in the
 * payload of an Http2Frame. toByteArray writes tag 1–6 before each field that is set, sets frame
 * type 4 and the payload, then lets the frame encode itself. mergeFrom decodes the frame first,
 * then reads pairs from its payload until none remain.
 */
package EvlaLix;

class CompactRecord extends Http2Frame {
	private int typeId = -1;
	private int keyId = -1;
	private int offset = -1;
	private int length = -1;
	private int limit = -1;
	private int count = -1;

	public int getTypeId() {
		return typeId;
	}

	public int getKeyId() {
		return keyId;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	public int getLimit() {
		return limit;
	}

	public int getCount() {
		return count;
	}

	public void setOffset(int value) {
		offset = value;
	}

	public void setLength(int value) {
		length = value;
	}
	
	public boolean isFlagged() {
		// Bit 0x01 of the frame flags marks the record; setFlagged ORs it in and keeps the other
		// flag bits.
		return (getFlags() & 0x01) == 0x01;
	}

	public void setFlagged() {
		setFlags(getFlags() | 0x01);
	}

	@Override
	public byte[] toByteArray() {
		FrameBuffer proto = new FrameBuffer();
		// A field still at -1 is not written, so a value of -1 cannot be sent and reads back as
		// absent.
		if (typeId != -1) {
			proto.writeTag(1);
			proto.writeInt(typeId);
		}
		if (keyId != -1) {
			proto.writeTag(2);
			proto.writeInt(keyId);
		}
		if (offset != -1) {
			proto.writeTag(3);
			proto.writeInt(offset);
		}
		if (length != -1) {
			proto.writeTag(4);
			proto.writeInt(length);
		}
		if (limit != -1) {
			proto.writeTag(5);
			proto.writeInt(limit);
		}
		if (count != -1) {
			proto.writeTag(6);
			proto.writeInt(count);
		}
		// The type and payload must be in place before super.toByteArray builds the frame bytes.
		setType(4);
		setPayload(proto.getBytes());
		return super.toByteArray();
	}

	@Override
	public void mergeFrom(byte[] data) {
		super.mergeFrom(data);
		FrameBuffer proto = new FrameBuffer(getPayload());
		int tag;
		while (proto.remaining() > 0) {
			tag = proto.readTag();
			switch (tag) {
			case 1:
				this.typeId = proto.readInt();
				break;
			case 2:
				this.keyId = proto.readInt();
				break;
			case 3:
				this.offset = proto.readInt();
				break;
			case 4:
				this.length = proto.readInt();
				break;
			case 5:
				this.limit = proto.readInt();
				break;
			case 6:
				this.count = proto.readInt();
				break;
			default:
				// An unknown tag still has its int read, so the next pair starts at the right
				// place.
				proto.readInt();
				break;
			}
		}
	}
}
