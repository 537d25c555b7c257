package EvlaLix;

import java.util.LinkedList;

/**
 * The HPACK state of one connection's header blocks: the static table, the dynamic table with its
 * size limit, and the Huffman code of strings (RFC 7541).
 */
public class HeaderDecoder {
	private static final String[] STATIC = (":authority|:method GET|:method POST|:path /|:path /index.html|"
			+ ":scheme http|:scheme https|:status 200|:status 204|:status 206|:status 304|:status 400|"
			+ ":status 404|:status 500|accept-charset|accept-encoding gzip, deflate|accept-language|"
			+ "accept-ranges|accept|access-control-allow-origin|age|allow|authorization|cache-control|"
			+ "content-disposition|content-encoding|content-language|content-length|content-location|"
			+ "content-range|content-type|cookie|date|etag|expect|expires|from|host|if-match|"
			+ "if-modified-since|if-none-match|if-range|if-unmodified-since|last-modified|link|location|"
			+ "max-forwards|proxy-authenticate|proxy-authorization|range|referer|refresh|retry-after|"
			+ "server|set-cookie|strict-transport-security|transfer-encoding|user-agent|vary|via|"
			+ "www-authenticate").split("\\|");
	// Huffman code lengths of symbols 0..256 ('A' = 5 bits ... 'Z' = 30); the code is canonical.
	private static final String LENGTHS = "ISXXXXXXXTZXXZXXXXXXXXZXXXXXXXXXBFFHIBDGFFDGDBBBAAABBBBBBBCDKBHFIBCCCC"
			+ "CCCCCCCCCCCCCCCCCCDCDIOIJBKABABABBBACCBBBABCBAABCCCCCKGJIXPRPPRRRSRSSSSSTSTTRSTSSSSQRSRSSTR"
			+ "QPRRSSQSRRTQRSSQQRQSRSSPRRRSRRSVVPORSRUVVVWWVTUOQVWWVWTQQVVXWWWPTPQRQQSRRUUTTVSVWVVWWWWWXWW"
			+ "WWWVZ";
	private static final int[] SYMBOLS = new int[257]; // symbols ordered by code
	private static final int[] COUNT = new int[31]; // codes of each length

	static {
		int k = 0;
		for (int len = 5; len <= 30; len++) {
			for (int s = 0; s < 257; s++) {
				if (LENGTHS.charAt(s) - 'A' + 5 == len) {
					SYMBOLS[k++] = s;
					COUNT[len]++;
				}
			}
		}
	}

	private final LinkedList<String[]> dynamic = new LinkedList<String[]>();
	private final int limit; // the SETTINGS_HEADER_TABLE_SIZE the decoder was created with
	private int maxSize;
	private int size;

	public HeaderDecoder(int maxSize) {
		this.maxSize = this.limit = maxSize;
	}

	/** 4096 bytes, the SETTINGS_HEADER_TABLE_SIZE default. */
	public HeaderDecoder() {
		this(4096);
	}

	/** The name and value at a 1-based index: static entries first, then the newest dynamic one. */
	public String[] get(int index) {
		if (index >= 1 && index <= STATIC.length) {
			String[] e = STATIC[index - 1].split(" ", 2);
			return new String[] { e[0], e.length > 1 ? e[1] : "" };
		}
		if (index > STATIC.length && index <= STATIC.length + dynamic.size()) {
			return dynamic.get(index - STATIC.length - 1);
		}
		throw new Http2Exception(9, "COMPRESSION_ERROR: no header table entry " + index + ".");
	}

	public void add(String name, String value) {
		dynamic.addFirst(new String[] { name, value });
		size += 32 + name.length() + value.length();
		evict();
	}

	public void setMaxSize(int maxSize) {
		if (maxSize > limit) {
			throw new Http2Exception(9, "COMPRESSION_ERROR: table size update above " + limit + ".");
		}
		this.maxSize = maxSize;
		evict();
	}

	private void evict() {
		while (size > maxSize && !dynamic.isEmpty()) {
			String[] e = dynamic.removeLast();
			size -= 32 + e[0].length() + e[1].length();
		}
	}

	/** Decodes a Huffman-coded string of octets; the padding must be at most 7 one bits. */
	public String huffman(byte[] b, int off, int len) {
		StringBuilder out = new StringBuilder();
		int code = 0, first = 0, index = 0, bits = 0, ones = 0;
		for (int i = off; i < off + len; i++) {
			for (int j = 7; j >= 0; j--) {
				int bit = b[i] >> j & 1;
				code = code << 1 | bit;
				ones = bit == 1 ? ones + 1 : 0;
				bits++;
				int count = bits <= 30 ? COUNT[bits] : 0;
				if (code - first < count) {
					int symbol = SYMBOLS[index + code - first];
					if (symbol == 256) {
						throw new Http2Exception(9, "COMPRESSION_ERROR: EOS in a Huffman string.");
					}
					out.append((char) symbol);
					code = first = index = bits = ones = 0;
				} else if (bits > 30) {
					throw new Http2Exception(9, "COMPRESSION_ERROR: bad Huffman code.");
				} else {
					index += count;
					first = first + count << 1;
				}
			}
		}
		if (bits > 7 || ones != bits) {
			throw new Http2Exception(9, "COMPRESSION_ERROR: bad Huffman padding.");
		}
		return out.toString();
	}
}
