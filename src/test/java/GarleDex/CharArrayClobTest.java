package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class CharArrayClobTest {
	@Test
	void readsOneBasedRangeAndRefusesSearch() throws Exception {
		CharArrayClob clob = new CharArrayClob("hello".toCharArray());
		assertEquals("ell", clob.getSubString(2, 3));
		SQLException e = assertThrows(SQLException.class, () -> clob.getSubString(0, 1));
		assertEquals("Index out of range: The 'pos' must be between 1 and 5.", e.getMessage());
		assertThrows(SQLException.class, () -> clob.position("l", 1));
	}
}
