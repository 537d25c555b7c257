/*
 * Exposes a char array through the read-only part of the JDBC Clob interface. Reads use 1-based
 * positions checked by checkRange, while every search or write method throws the error built by
 * SqlErrors.create.
 */
package GarleDex;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * A read-only JDBC Clob backed by a char array.
 */
class CharArrayClob implements java.sql.Clob {

    private char[] chars;

    public CharArrayClob(char[] keyAtt) {
        // Keeps the caller's array itself rather than a copy, so later changes to it show through
        // every read.
        this.chars = keyAtt;
    }

    public long length() throws SQLException {
        return chars.length;
    }

    public String getSubString(long pos, int length) throws SQLException {
        checkRange(pos, length);
        // Turns the 1-based pos into an array offset: with 10 chars, pos 3 and length 8 return
        // chars 2 through 9.
        return new String(chars, (int) pos - 1, length);
    }

    public Reader getCharacterStream() throws SQLException {
        return new CharArrayReader(chars);
    }

    public InputStream getAsciiStream() throws SQLException {
        String value = new String(chars);
        try {
            byte[] bytes = CommonUtils.toBytes(value);
            return new ByteArrayInputStream(bytes);
        } catch (Exception e) {
            // Any failure from CommonUtils.toBytes yields null instead of an exception.
            return null;
        }
    }

    public long position(String pattern, long start) throws SQLException {
        throw SqlErrors.create("position() is not supported.");
    }

    public long position(Clob pattern, long start) throws SQLException {
        throw SqlErrors.create("position() is not supported.");
    }

    public int setString(long pos, String str) throws SQLException {
        throw SqlErrors.create("setString() is not supported.");
    }

    public int setString(long pos, String str, int offset, int len) throws SQLException {
        throw SqlErrors.create("setString() is not supported.");
    }

    public OutputStream setAsciiStream(long pos) throws SQLException {
        throw SqlErrors.create("setAsciiStream() is not supported.");
    }

    public Writer setCharacterStream(long pos) throws SQLException {
        throw SqlErrors.create("setCharacterStream() is not supported.");
    }

    public void truncate(long len) throws SQLException {
        throw SqlErrors.create("truncate() is not supported.");
    }

    /**
     * Releases nothing; the array stays readable after free.
     */
    public void free() throws SQLException {
    }

    public Reader getCharacterStream(long pos, long length) throws SQLException {
        checkRange(pos, length);
        return new CharArrayReader(chars, (int) pos - 1, (int) length);
    }

    private void checkRange(long pos, long length) throws SQLException {
        int posInt = (int) pos - 1;
        // Offsets from 0 up to chars.length pass this check, so a pos one past the end with length
        // 0 yields an empty result.
        if (posInt < 0 || posInt > chars.length) {
            String href = "{0} out of range: The '{1}' must be between {2} and {3}.";
            throw SqlErrors.create(Messages.format(href, "Index", "pos", 1, length()));
        }
        // With 10 chars, pos 3 and length 9 give 2 + 9 = 11, which exceeds 10 and throws.
        if (posInt + length > chars.length) {
            String href = "{0} out of range: The '{1}' must be less than {2}.";
            throw SqlErrors.create(Messages.format(href, "Length", "length", chars.length));
        }
    }
}
