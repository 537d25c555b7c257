package EvlaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class LoadFolderStatementTest {
	@Test
	void parsesTargetAndOptionsAndRewritesTheProjection() throws Exception {
		LoadFolderStatement statement = new LoadFolderStatement(new Tokenizer(
				"LOADFOLDER INTO S3.Objects WITH (OnModified = 'UPSERT', Projection = 'a as b,c  as d')"), null);
		assertEquals("Objects", statement.label);
		assertEquals(2, statement.getOptions().size());
		OptionEntry projection = statement.getOptions().get(1);
		assertEquals("Projection", projection.getName());
		assertEquals("a AS b, c AS d", projection.value.getConstant().getValue());
		assertThrows(Exception.class, () -> new LoadFolderStatement(new Tokenizer("LOADFOLDER INTO t WITH (OnModified = 'REPLACE')"), null));
	}
}
