package EvlaLix;

/** Converts between a single byte array and a set of byte arrays */
public abstract class Codec extends BaseCodec {
	/** Joins the given parts into a single byte array */
	public abstract byte[] decode(byte[][] entries) throws CodecException;

	/** Splits a byte array into parts */
	public abstract byte[][] encode(byte[] data) throws CodecException;

	/** Applies the given configuration */
	public abstract void configure(CodecConfig config) throws CodecException;
}
