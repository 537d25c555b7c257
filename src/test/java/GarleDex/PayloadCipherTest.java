package GarleDex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class PayloadCipherTest {
	@Test
	void decryptReversesEncrypt() throws Exception {
		byte[] key = new byte[32];
		key[0] = 7;
		byte[] data = "a payload of some length".getBytes(StandardCharsets.UTF_8);
		PayloadCipher cipher = new PayloadCipher();
		byte[] sealed = cipher.encrypt(key, data);
		assertEquals(16 + 32 + data.length, sealed.length);
		assertArrayEquals(data, cipher.decrypt(key, sealed));
	}
}
