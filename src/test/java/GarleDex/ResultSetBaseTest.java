package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class ResultSetBaseTest {
	@Test
	void readsRowsAsTheGettersTypes() throws Exception {
		ColumnMetadata size = new ColumnMetadata("Size", Types.VARCHAR);
		ColumnMetadata count = new ColumnMetadata("Count", Types.INTEGER);
		ScrollableResult rows = new ScrollableResult(new ColumnMetadata[] { size, count }, ValueConverter.DEFAULT);
		rows.addRow(new Object[] { "42", 7 });
		rows.addRow(new Object[] { null, 8 });
		ResultSet rs = new ResultSetBase(rows);
		assertEquals("Count", rs.getMetaData().getColumnName(2));
		assertTrue(rs.next());
		assertEquals(42, rs.getInt("size"));
		assertEquals(new BigDecimal("42"), rs.getBigDecimal(1));
		assertEquals("7", rs.getString(2));
		assertTrue(rs.next());
		assertNull(rs.getString(1));
		assertTrue(rs.wasNull());
		assertFalse(rs.next());
	}
}
