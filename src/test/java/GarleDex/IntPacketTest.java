package GarleDex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IntPacketTest {
	@Test
	void countTravelsAsTheFourBytePayloadOfATypeThreeFrame() {
		IntPacket p = new IntPacket();
		p.setCount(258);
		byte[] wire = p.encode();
		assertArrayEquals(new byte[] { 0, 0, 4, 3, 0, 0, 0, 0, 0, 0, 0, 1, 2 }, wire);
		IntPacket back = new IntPacket();
		back.decode(wire);
		assertEquals(258, back.getCount());
	}
}
