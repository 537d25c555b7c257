package EvlaLix;

import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES block function on the JDK's javax.crypto, which also expands the key.
 */
final class AesCore {
	private AesCore() {
	}

	/**
	 * Keeps the 16-, 24- or 32-byte key in table as big-endian words and returns the rounds (10, 12
	 * or 14). The inverse table stays unused: only the forward function runs here.
	 */
	static int expandKey(byte[] key, int off, int len, int[] table, int[] inverse) {
		if (len != 16 && len != 24 && len != 32) {
			throw new IllegalArgumentException("An AES key has 16, 24 or 32 bytes, not " + len + ".");
		}
		ByteBuffer words = ByteBuffer.wrap(key, off, len);
		for (int i = 0; i < len / 4; i++) {
			table[i] = words.getInt();
		}
		return len / 4 + 6;
	}

	/** Encrypts the first 16 bytes of block in place. */
	static void encrypt(byte[] block, int[] table, int rounds) throws Exception {
		ByteBuffer key = ByteBuffer.allocate((rounds - 6) * 4);
		for (int i = 0; i < rounds - 6; i++) {
			key.putInt(table[i]);
		}
		Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.array(), "AES"));
		aes.doFinal(block, 0, 16, block, 0);
	}
}
