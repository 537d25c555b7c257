package EvlaLix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class Http2FrameTest {
	private static byte[] frame(int type, int flags, int... payload) {
		byte[] b = new byte[payload.length];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) payload[i];
		}
		Http2Frame f = new Http2Frame();
		f.setType(type);
		f.setFlags(flags);
		f.setPayload(b);
		return f.encode();
	}

	@Test
	void dataFrameReadsAndWritesPadding() {
		byte[] wire = frame(0, 8, 3, 'h', 'i', 0, 0, 0);
		DataFrame d = new DataFrame();
		d.decodeFrame(wire);
		assertTrue(d.hasPadding());
		assertEquals(3, d.getPadLength());
		assertEquals("hi", new String(d.getPayload()));
		assertArrayEquals(wire, d.encodeFrame());
		d.setPayload("xxok".getBytes(), 2, 2);
		assertEquals("ok", new String(d.getPayload()));
		assertThrows(Http2Exception.class, () -> new DataFrame().decodeFrame(frame(0, 8, 5, 'h', 0, 0)));
	}

	@Test
	void settingsRecordKeepsSetFieldsAndSkipsUnknownOnes() {
		CompactRecord r = new CompactRecord();
		r.mergeFrom(frame(4, 0, 0, 1, 0, 0, 0x10, 0, 0, 7, 0, 0, 0, 5, 0, 4, 0, 0, 0xFF, 0xFF));
		assertEquals(4096, r.getTypeId());
		assertEquals(65535, r.getLength());
		assertEquals(-1, r.getCount());
		CompactRecord s = new CompactRecord();
		s.setOffset(100);
		s.setFlagged();
		CompactRecord t = new CompactRecord();
		t.mergeFrom(s.toByteArray());
		assertEquals(100, t.getOffset());
		assertEquals(-1, t.getLength());
		assertTrue(t.isFlagged());
	}

	@Test
	void pushPromiseDecodesItsHeaderBlock() {
		// promised stream 2, RFC 7541 C.4.1 (Huffman-coded authority), 2 bytes of padding
		ExtendedDataBlock p = new ExtendedDataBlock(new HeaderDecoder());
		p.decode(frame(5, 8 | 4, 2, 0, 0, 0, 2, 0x82, 0x86, 0x84, 0x41, 0x8c, 0xf1, 0xe3, 0xc2, 0xe5, 0xf2, 0x3a,
				0x6b, 0xa0, 0xab, 0x90, 0xf4, 0xff, 0, 0));
		assertTrue(p.isChecksummed());
		Vector entries = p.getEntries();
		assertEquals(4, entries.size());
		assertArrayEquals(new String[] { ":method", "GET" }, (String[]) entries.get(0));
		assertArrayEquals(new String[] { ":authority", "www.example.com" }, (String[]) entries.get(3));
		// a table size update to 8192 (0x3F E1 3F) is above the 4096 the decoder allows
		assertThrows(Http2Exception.class, () -> new ExtendedDataBlock(new HeaderDecoder())
				.decode(frame(5, 4, 0, 0, 0, 2, 0x3f, 0xe1, 0x3f, 0x82)));
	}
}
