package EvlaLix;

import java.util.Arrays;

/**
 * A block cipher mode run over a whole input, as CipherEngine numbers them: 0 ECB, 1 CBC, 2 OFB,
 * 3 CFB. The subclass runs the raw block function on buffer in place; so ECB and CBC only encrypt.
 */
abstract class BaseStreamCipher {
	protected byte[] buffer;
	protected boolean encryptMode;
	protected boolean paddingEnabled;
	private final byte[] iv;
	private final int blockSize;
	private final int mode;

	/** The IV is iv[offset, offset + length), zero-filled to ivSize bytes. */
	protected BaseStreamCipher(byte[] iv, int blockSize, int ivSize, int offset, int length, int mode) {
		this.iv = Arrays.copyOf(Arrays.copyOfRange(iv, offset, offset + length), ivSize);
		this.blockSize = blockSize;
		this.mode = mode;
		buffer = new byte[blockSize];
	}

	protected abstract void process() throws Exception;

	/** Runs the mode over data from the IV; ECB and CBC add PKCS#7 padding when it is enabled. */
	public byte[] transform(byte[] data) throws Exception {
		boolean block = mode < 2;
		if (block && !encryptMode) {
			throw new IllegalStateException("ECB and CBC decryption need the inverse block function.");
		}
		int pad = block && paddingEnabled ? blockSize - data.length % blockSize : 0;
		byte[] in = Arrays.copyOf(data, data.length + pad);
		Arrays.fill(in, data.length, in.length, (byte) pad);
		if (block && in.length % blockSize != 0) {
			throw new IllegalArgumentException("The input is not a whole number of blocks.");
		}
		byte[] out = new byte[in.length];
		byte[] reg = Arrays.copyOf(iv, blockSize);
		for (int i = 0; i < in.length; i += blockSize) {
			int n = Math.min(blockSize, in.length - i);
			if (block) {
				for (int j = 0; j < blockSize; j++) {
					buffer[j] = (byte) (in[i + j] ^ (mode == 1 ? reg[j] : 0));
				}
				process();
				System.arraycopy(buffer, 0, out, i, n);
				reg = buffer.clone();
			} else {
				System.arraycopy(reg, 0, buffer, 0, blockSize);
				process();
				for (int j = 0; j < n; j++) {
					out[i + j] = (byte) (in[i + j] ^ buffer[j]);
				}
				// OFB feeds back the key stream, CFB the cipher text
				reg = mode == 2 ? buffer.clone() : Arrays.copyOfRange(encryptMode ? out : in, i, i + blockSize);
			}
		}
		return out;
	}
}
