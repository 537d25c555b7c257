package GarleDex;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A block cipher run once over an input: set the algorithm, mode, key, IV and input, then
 * encrypt or decrypt and read the output. The stream modes (OFB, CFB) keep the input length.
 */
class CipherEngine {
	private static final String[] ALGORITHMS = { "DES", "DESede", "AES" };
	private static final String[] MODES = { "ECB", "CBC", "OFB", "CFB" };

	private int algorithm = 2;
	private int mode = 1;
	private byte[] key;
	private byte[] iv;
	private byte[] input;
	private byte[] output;

	public void setAlgorithm(int algorithm) {
		this.algorithm = algorithm;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setKey(byte[] key) {
		this.key = key;
	}

	public void setIV(byte[] iv) {
		this.iv = iv;
	}

	public void setInput(byte[] input) {
		this.input = input;
	}

	public byte[] getOutput() {
		return output;
	}

	public void encrypt() throws Exception {
		output = run(Cipher.ENCRYPT_MODE);
	}

	public void decrypt() throws Exception {
		output = run(Cipher.DECRYPT_MODE);
	}

	private byte[] run(int direction) throws Exception {
		String padding = mode < 2 ? "PKCS5Padding" : "NoPadding";
		Cipher cipher = Cipher.getInstance(ALGORITHMS[algorithm] + "/" + MODES[mode] + "/" + padding);
		SecretKeySpec spec = new SecretKeySpec(key, ALGORITHMS[algorithm]);
		if (mode == 0) {
			cipher.init(direction, spec);
		} else {
			cipher.init(direction, spec, new IvParameterSpec(iv));
		}
		return cipher.doFinal(input);
	}
}
