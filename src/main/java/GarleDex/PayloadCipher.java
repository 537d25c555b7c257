/*
 * Seals data under a fresh random 32-byte session key and opens such output again, with both steps
 * run by the engine newCipher configures. encrypt encrypts the data under the session key with a
 * zero-filled IV, then encrypts the session key under the key passed as buffer with a random
 * 16-byte IV. It returns IV, wrapped key and body joined in that order, and decrypt reverses the
 * steps.
 */
package GarleDex;

public class PayloadCipher {

    public byte[] encrypt(byte[] buffer, byte[] data) throws Exception {
        final byte[] nil = new byte[16];
        byte[] skey = randomBytes(32);
        byte[] tag = randomBytes(16);
        byte[] tm = encryptBlock(skey, nil, data);
        byte[] ek = encryptBlock(buffer, tag, skey);
        return concatBytes(tag, ek, tm);
    }

    public byte[] decrypt(byte[] buffer, byte[] data) throws Exception {
        final byte[] nil = new byte[16];
        byte[] tag = copyRange(data, 0, 16);
        byte[] ek = copyRange(data, 16, 32);
        // Fixed offsets require the wrapped key to be exactly 32 bytes. The body starts at 48, so
        // 100 bytes of input give a 52-byte body, and input under 48 bytes fails with
        // NegativeArraySizeException.
        byte[] skey = copyRange(data, 48, data.length - 16 - 32);
        byte[] tm = decryptBlock(buffer, tag, ek);
        tm = decryptBlock(tm, nil, skey);
        return tm;
    }

    private byte[] randomBytes(int size) {
        RandomKeyGen km = new RandomKeyGen();
        km.setLength(size);
        km.generate();
        return km.getBytes();
    }

    private byte[] concatBytes(byte[] tag, byte[] ek, byte[] tm) {
        byte[] temp = new byte[tag.length + ek.length + tm.length];
        System.arraycopy(tag, 0, temp, 0, tag.length);
        System.arraycopy(ek, 0, temp, tag.length, ek.length);
        System.arraycopy(tm, 0, temp, tag.length + ek.length, tm.length);
        return temp;
    }

    /**
     * The third argument is a byte count, not an end index: it sizes the result and the copy.
     */
    private byte[] copyRange(byte[] data, int start, int end) {
        byte[] buffer = new byte[end];
        System.arraycopy(data, start, buffer, 0, end);
        return buffer;
    }

    private byte[] encryptBlock(byte[] buffer, byte[] iv, byte[] data) throws Exception {
        // Null or empty input skips the engine and returns an empty array, so empty data seals to
        // just IV and wrapped key.
        if (null == data || data.length <= 0) return new byte[0];
        CipherEngine aes = newCipher();
        aes.setKey(buffer);
        aes.setIV(iv);
        aes.setInput(data);
        aes.encrypt();
        return aes.getOutput();
    }

    private byte[] decryptBlock(byte[] buffer, byte[] iv, byte[] data) throws Exception {
        if (null == data || data.length <= 0) return new byte[0];
        CipherEngine aes = newCipher();
        aes.setKey(buffer);
        aes.setIV(iv);
        aes.setInput(data);
        aes.decrypt();
        return aes.getOutput();
    }

    private CipherEngine newCipher() {
        CipherEngine aes = new CipherEngine();
        aes.setAlgorithm(2);
        aes.setMode(3);
        return aes;
    }
}
