package EvlaLix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import GarleDex.*;

class OctetLengthTranslatorTest {
	@Test
	void turnsOneArgumentLengthIntoOctetLength() throws Exception {
		SelectStatement select = (SelectStatement) SqlParser.parse("SELECT LENGTH(Key), LENGTH(Key) AS n, LENGTH(Key, Size) FROM Objects", null).getStatement();
		OctetLengthTranslator translator = new OctetLengthTranslator();
		OperatorExpression plain = (OperatorExpression) translator.translate(select.getColumns().get(0));
		assertEquals("OCTET_LENGTH", plain.getName());
		assertEquals("LENGTH", plain.getAlias());
		assertSame(((OperatorExpression) select.getColumns().get(0)).getOperands(), plain.getOperands());
		assertEquals("n", ((OperatorExpression) translator.translate(select.getColumns().get(1))).getAlias());
		assertTrue(translator.matches(select.getColumns().get(0)));
		assertFalse(translator.matches(select.getColumns().get(2)));
	}
}
