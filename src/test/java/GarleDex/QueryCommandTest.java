package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QueryCommandTest {
	private static ResultSetBase run(DriverConnection connection, String sql) throws Exception {
		QueryCommand command = new QueryCommand();
		command.session = connection;
		command.statement = new SqlStatement(sql, null, null);
		return command.execute();
	}

	@Test
	void mergesCommentSettingsAndSkipsOnlyIgnorableErrors(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("driver.log");
		DriverConnection connection = new DriverConnection(new ConnectionConfig("Logfile=" + log + ";"), null);
		assertNull(run(connection, "/* Timeout=45; */ SELECT 1"));
		assertEquals("45", connection.getConfig().getProperty("Timeout"));
		assertEquals(0, connection.getUpdateCount());
		run(connection, "/* a remark */");
		assertTrue(Files.readString(log).contains("Query Ignored: \"/* a remark */\". The comment holds no settings"));
		assertThrows(EngineException.class, () -> run(connection, "/* NoSuchSetting=1 */"));
	}
}
