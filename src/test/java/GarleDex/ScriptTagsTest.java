package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tables and procedures that schema files in the Location folder define, run through the driver. */
class ScriptTagsTest {
	private static final String SCRIPT = "<rsb:script>";

	@TempDir
	Path location;

	private Connection connect() throws Exception {
		return DriverManager.getConnection(S3ProxyServer.jdbcUrl() + "Location=" + location + ";");
	}

	private void write(String file, String script) throws Exception {
		Files.write(location.resolve(file), script.getBytes(StandardCharsets.UTF_8));
	}

	/** The rows of a query, one "a|b|..." line a row. */
	private static String rows(Connection c, String sql) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					sb.append(i > 1 ? "|" : "").append(rs.getString(i));
				}
				sb.append('\n');
			}
		}
		return sb.toString();
	}

	@Test
	void tableScriptComputesItsRows() throws Exception {
		write("greetings.RSD", SCRIPT + "<rsb:info title=\"Greetings\" description=\"Computed rows\">"
				+ "<attr name=\"Guest\"/><attr name=\"Kind\"/><attr name=\"Greeting\"/><attr name=\"Status\"/><attr name=\"Done\"/>"
				+ "<input name=\"Guest\"/><input name=\"Kind\"/></rsb:info>"
				+ "<rsb:script method=\"GET\">"
				+ "<rsb:setm item=\"row\">\n Guest = [Guest]\n Kind = \"[Kind]\"\n</rsb:setm>"
				+ "<rsb:select value=\"[Kind]\"><rsb:case value=\"vip\"><rsb:set attr=\"row.Greeting\">"
				+ "<rsb:print literal=\"false\" printtofeed=\"false\">Welcome, [row.Guest]!</rsb:print></rsb:set></rsb:case>"
				+ "<rsb:default><rsb:set attr=\"row.Greeting\" value=\"Hello, [Guest].\"/></rsb:default></rsb:select>"
				+ "<rsb:try><rsb:set attr=\"row.Status\" value=\"[Guest | nosuch()]\"/>"
				+ "<rsb:catch code=\"*\"><rsb:set attr=\"row.Status\" value=\"recovered\"/></rsb:catch>"
				+ "<rsb:finally><rsb:set attr=\"row.Done\" value=\"yes\"/></rsb:finally></rsb:try>"
				+ "<rsb:push item=\"row\"/></rsb:script></rsb:script>");
		try (Connection c = connect()) {
			String select = "SELECT Guest, Greeting, Status, Done FROM Greetings WHERE ";
			assertEquals("Ann|Welcome, Ann!|recovered|yes\n", rows(c, select + "Guest = 'Ann' AND Kind = 'vip'"));
			assertEquals("Bob|Hello, Bob.|recovered|yes\n", rows(c, select + "Guest = 'Bob' AND Kind = 'guest'"));
		}
	}

	@Test
	void locationScriptTakesThePlaceOfTheEmbeddedOne() throws Exception {
		write("Buckets.rsd", SCRIPT + "<rsb:info title=\"Buckets\"><attr name=\"Bucket\"/></rsb:info>"
				+ "<rsb:set attr=\"out.Bucket\" value=\"mine\"/><rsb:push item=\"out\"/></rsb:script>");
		write("Extra.rsb", SCRIPT + "<rsb:info title=\"Extra\"/></rsb:script>");
		try (Connection c = connect()) {
			assertEquals("mine\n", rows(c, "SELECT Bucket FROM Buckets"));
		}
		ConnectionConfig connection = new ConnectionConfig("Location=" + location + ";");
		assertTrue(ClientFactory.getScriptNames(connection).contains("EXTRA.RSB"));
		assertFalse(ClientFactory.getScriptNames(new ConnectionConfig("")).contains("EXTRA.RSB"));
	}

	@Test
	void procedureScriptCallsFunctions() throws Exception {
		write("Calc.rsb", SCRIPT + "<rsb:info title=\"Calc\"><input name=\"A\"/><input name=\"B\"/><input name=\"Start\"/>"
				+ "<input name=\"End\"/><output name=\"Sum\"/><output name=\"Days\"/><output name=\"Link\"/></rsb:info>"
				+ "<rsb:set attr=\"out.Sum\" value=\"['{0} * {1} + 1' | expr([A], [B])]\"/>"
				+ "<rsb:set attr=\"out.Days\" value=\"['day' | datediff([Start], [End])]\"/>"
				+ "<rsb:set attr=\"out.Link\" value=\"['k+/' | bloblink('acct', 'box', 'f.txt')]\"/>"
				+ "<rsb:push item=\"out\"/></rsb:script>");
		try (Connection c = connect()) {
			assertEquals("7|3|mscs://acct.blob.core.windows.net/box/f.txt?SharedKey=k%2B%2F\n", rows(c,
					"EXEC Calc A='2', B='3', Start='2024-01-01T00:00:00', End='2024-01-04T12:00:00'"));
		}
	}

	@Test
	void importedLibraryGivesItsFunctions() throws Exception {
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(location.resolve("calc.jar").toFile()))) {
			jar.putNextEntry(new ZipEntry("META-INF/services/GarleDex.ScriptFunction"));
			jar.write("EvlaLix.ExpressionFunction\n".getBytes(StandardCharsets.UTF_8));
		}
		write("Half.rsb", SCRIPT + "<rsb:info title=\"Half\"><input name=\"N\"/><output name=\"Half\"/></rsb:info>"
				+ "<rsb:import lib=\"calc\" ns=\"urn:calc\" prefix=\"calc\"/>"
				+ "<rsb:set attr=\"out.Half\" value=\"['{0} / 2' | calc:expression([N])]\"/><rsb:push item=\"out\"/></rsb:script>");
		try (Connection c = connect()) {
			assertEquals("2.5\n", rows(c, "EXEC Half N='5'"));
		}
	}

	@Test
	void misplacedTagsEndInTheirOwnErrors() throws Exception {
		String[][] cases = {
				{ "<rsb:try><rsb:finally/><rsb:finally/></rsb:try>", "rsb:finally can not be repeated within a rsb:script section." },
				{ "<rsb:print color=\"red\">x</rsb:print>", "Unknown attribute \"color\"." },
				{ "<rsb:else/>", "rsb:else can not be used here." },
				{ "<rsb:info title=\"Other\" color=\"red\"/>", "Attribute color is not recognized by Info keyword." },
				{ "<rsb:setm>\nnot a setting\n</rsb:setm>", "Invalid set code: \"not a setting\"." },
				{ "<rsb:import ns=\"urn:x\"/>", "Attribute 'lib' must be specified for rsb:import." } };
		try (Connection c = connect()) {
			for (int i = 0; i < cases.length; i++) {
				write("Bad" + i + ".rsb", SCRIPT + "<rsb:info title=\"Bad" + i + "\"/>" + cases[i][0] + "</rsb:script>");
				String sql = "EXEC Bad" + i;
				assertEquals(cases[i][1], assertThrows(SQLException.class, () -> rows(c, sql)).getMessage());
			}
		}
	}
}
