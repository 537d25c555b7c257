package GarleDex;

import java.security.SecureRandom;

/** Makes random key bytes of a set length. */
class RandomKeyGen {
	private static final SecureRandom RANDOM = new SecureRandom();
	private int length;
	private byte[] bytes;

	public void setLength(int length) {
		this.length = length;
	}

	public void generate() {
		bytes = new byte[length];
		RANDOM.nextBytes(bytes);
	}

	public byte[] getBytes() {
		return bytes;
	}
}
