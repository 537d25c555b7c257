package GarleDex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A failed statement is reported to the connection's Logfile, as much as Verbosity asks for. */
class ProviderLoggerTest {
	@Test
	void failedStatementIsLoggedAtVerbosityOne(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("driver.log");
		try (Connection c = DriverManager.getConnection(S3ProxyServer.jdbcUrl() + "Logfile=" + log + ";Verbosity=1;")) {
			assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT * FROM NoSuchTable"));
		}
		String text = Files.readString(log);
		assertTrue(text.contains("[error] SELECT * FROM NoSuchTable") && text.contains("Table 'NoSuchTable' not found."), text);
		assertFalse(text.contains("StackTrace"), text);
	}
}
