package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class KerberosLoggerTest {
	@Test
	void prefixesLinesUntilCleared() {
		List<String> lines = new ArrayList<>();
		KerberosLogger log = new KerberosLogger(null, null, (level, message, category) -> lines.add(level + " " + category + " " + message));
		log.log(2, "ticket granted", "here");
		log.clearLogger();
		log.log(2, "dropped", "here");
		assertEquals(List.of("2 Kerberos [Kerberos] ticket granted"), lines);
	}
}
