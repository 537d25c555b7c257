package EvlaLix;

/**
 * This implements a stream for the encryption and decryption
 * of an underlying stream.
 */
class AesStreamCipher extends BaseStreamCipher
{
    // The key do the encryption/decryption
    private int[] table;
    private int rounds;

    /**
     * Creates an AES Stream Cipher.
     */

    AesStreamCipher(byte[] keyValue, byte[] iv, int offset, int length, int mode) {
        super(iv, 16, 16, offset, length, mode);

        table = new int[64];
        rounds = AesCore.expandKey(keyValue, 0, keyValue.length, table,
                new int[64]);

        encryptMode = true;
        paddingEnabled = true ;

    }


    /**
     * Each buffered block goes through the encrypt routine with the expanded key.
     */
    @Override
    protected void process() throws Exception
    {
        AesCore.encrypt(buffer, table, rounds);
    }
}
