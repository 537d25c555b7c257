package EvlaLix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class AesStreamCipherTest {
	@Test
	void matchesTheJdkInCbcAndCfb() throws Exception {
		byte[] key = "0123456789abcdef0123456789abcdef".getBytes();
		byte[] iv = "--IV-fedcba9876543210".getBytes(); // the IV starts at offset 2
		byte[] data = "a message longer than one block".getBytes();
		String[] modes = { null, "CBC/PKCS5Padding", null, "CFB/NoPadding" };
		for (int mode : new int[] { 1, 3 }) {
			Cipher jdk = Cipher.getInstance("AES/" + modes[mode]);
			jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv, 2, 16));
			assertArrayEquals(jdk.doFinal(data), new AesStreamCipher(key, iv, 2, 16, mode).transform(data));
		}
	}
}
