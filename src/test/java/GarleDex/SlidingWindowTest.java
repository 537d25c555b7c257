package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SlidingWindowTest {
	@Test
	void copiesMatchesAndDrainsAcrossTheWrap() {
		SlidingWindow w = new SlidingWindow(8);
		for (char c : "abc".toCharArray()) w.putByte(c);
		w.copyMatch(3, 3);
		byte[] out = new byte[8];
		assertEquals(4, w.drainTo(out, 0, 4));
		assertEquals("abca", new String(out, 0, 4));
		for (char c : "xyz".toCharArray()) w.putByte(c);
		assertEquals(5, w.drainTo(out, 0, 8));
		assertEquals("bcxyz", new String(out, 0, 5));
	}
}
