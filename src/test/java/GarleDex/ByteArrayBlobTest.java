package GarleDex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class ByteArrayBlobTest {
	@Test
	void readsOneBasedRangeAndRefusesWrites() throws Exception {
		ByteArrayBlob blob = new ByteArrayBlob(new byte[] { 1, 2, 3, 4 });
		assertArrayEquals(new byte[] { 2, 3 }, blob.getBytes(2, 2));
		SQLException e = assertThrows(SQLException.class, () -> blob.getBytes(3, 5));
		assertEquals("Length out of range: The 'length' must be less than 4.", e.getMessage());
		assertThrows(SQLException.class, () -> blob.setBytes(1, new byte[1]));
	}
}
