package EvlaLix;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Reads the header block that HEADERS and PUSH_PROMISE frames carry (RFC 7541 representations).
 */
final class Http2HeadersFrame {
	private Http2HeadersFrame() {
	}

	/** The header fields of block[off, off + len) as {name, value} pairs, in order. */
	public static Vector decodeHeaders(byte[] block, int off, int len, HeaderDecoder decoder) {
		Vector<String[]> headers = new Vector<String[]>();
		int[] pos = { off };
		int end = off + len;
		while (pos[0] < end) {
			int b = block[pos[0]] & 0xFF;
			if ((b & 0x80) != 0) { // indexed field
				headers.add(decoder.get(readInt(block, pos, end, 7)));
			} else if ((b & 0xE0) == 0x20) { // table size update
				decoder.setMaxSize(readInt(block, pos, end, 5));
			} else {
				boolean indexing = (b & 0x40) != 0;
				int index = readInt(block, pos, end, indexing ? 6 : 4);
				String name = index == 0 ? readString(block, pos, end, decoder) : decoder.get(index)[0];
				String value = readString(block, pos, end, decoder);
				if (indexing) {
					decoder.add(name, value);
				}
				headers.add(new String[] { name, value });
			}
		}
		return headers;
	}

	private static int readInt(byte[] b, int[] pos, int end, int prefix) {
		int max = (1 << prefix) - 1;
		int value = b[pos[0]++] & max;
		for (int shift = 0; value >= max; shift += 7) {
			if (pos[0] >= end || shift > 21) {
				throw new Http2Exception(9, "COMPRESSION_ERROR: bad integer in a header block.");
			}
			int next = b[pos[0]++] & 0xFF;
			value += (next & 0x7F) << shift;
			if ((next & 0x80) == 0) {
				break;
			}
		}
		return value;
	}

	private static String readString(byte[] b, int[] pos, int end, HeaderDecoder decoder) {
		if (pos[0] >= end) {
			throw new Http2Exception(9, "COMPRESSION_ERROR: the header block ends early.");
		}
		boolean huffman = (b[pos[0]] & 0x80) != 0;
		int len = readInt(b, pos, end, 7);
		if (len > end - pos[0]) {
			throw new Http2Exception(9, "COMPRESSION_ERROR: the header block ends early.");
		}
		pos[0] += len;
		return huffman ? decoder.huffman(b, pos[0] - len, len) : new String(b, pos[0] - len, len, StandardCharsets.ISO_8859_1);
	}
}
