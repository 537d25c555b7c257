package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Date;

import org.junit.jupiter.api.Test;

class DateValueCasterTest {
	@Test
	void dateIsWrittenInThePatternOrRefused() throws Exception {
		DateValueCaster caster = new DateValueCaster();
		assertEquals("2024-03-05", caster.cast(Date.valueOf("2024-03-05"), new CastContext(null, null)));
		assertEquals("05/03/2024", caster.cast(Date.valueOf("2024-03-05"), new CastContext("dd/MM/yyyy", null)));
		assertThrows(EngineException.class, () -> caster.cast("2024-03-05", new CastContext(null, null)));
	}
}
