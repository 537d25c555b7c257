package GarleDex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class BlobStreamConverterTest {
	@Test
	void blobBecomesItsStreamOtherValuesStay() throws Exception {
		ValueConverter converter = new BlobStreamConverter();
		InputStream in = (InputStream) converter.convert(new ByteArrayBlob(new byte[] { 1, 2 }), Types.LONGVARBINARY, 0);
		assertArrayEquals(new byte[] { 1, 2 }, in.readAllBytes());
		assertEquals("text", converter.convert("text", Types.LONGVARBINARY, 0));
	}
}
