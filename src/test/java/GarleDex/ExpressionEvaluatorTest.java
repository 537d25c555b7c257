package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ExpressionEvaluatorTest {
	private static String format(String sql) throws Exception {
		return new ExpressionEvaluator(null).format(SqlParser.parse(sql, null).getNode());
	}

	@Test
	void statementsFormatToSqlThatParsesToTheSameText() throws Exception {
		String[][] cases = {
				{ "select Key, [Order] from [My Bucket].AllObjects where (Bucket = 'it''s' or Key like 'a%') and not [order] in (1, -2.5) order by Key desc limit ?",
						"SELECT Key, [Order] FROM [My Bucket].AllObjects WHERE (Bucket = 'it''s' OR Key LIKE 'a%') AND NOT [order] IN (1, -2.5) ORDER BY Key DESC LIMIT ?" },
				{ "insert into Buckets (Name, Region) values ('b1', NULL)", "INSERT INTO Buckets (Name, Region) VALUES ('b1', NULL)" },
				{ "delete from AllObjects where Key <> 'x' and Bucket is not null", "DELETE FROM AllObjects WHERE Key <> 'x' AND Bucket IS NOT NULL" },
				{ "exec UploadObject Bucket='b', [Local File]='k', Overwrite=true", "EXEC UploadObject Bucket = 'b', [Local File] = 'k', Overwrite = TRUE" } };
		for (String[] c : cases) {
			assertEquals(c[1], format(c[0]));
			assertEquals(c[1], format(c[1]));
		}
	}
}
