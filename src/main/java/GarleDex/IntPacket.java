package GarleDex;

class IntPacket extends Packet {
	private int count = 0;

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	@Override
	public byte[] encode() {
		DataBuffer w = new DataBuffer();
		w.writeInt(count);

		setType(3);
		setPayload(w.toByteArray());

		return super.encode();
	}

	@Override
	public void decode(byte[] bytes) {
		super.decode(bytes);

		DataBuffer r = new DataBuffer(getPayload());
		count = r.readInt();
	}
}
