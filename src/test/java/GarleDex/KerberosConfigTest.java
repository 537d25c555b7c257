package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;

class KerberosConfigTest {
	@Test
	void readsRealmsFromABase64Krb5Conf() {
		String conf = "[libdefaults]\n default_realm = EXAMPLE.COM ; main\n dns_lookup_kdc = true\n# note\n"
				+ "[realms]\n EXAMPLE.COM = {\n  kdc = kdc1.example.com\n  kdc = kdc2.example.com\n  admin_server = adm.example.com\n }\n"
				+ "[domain_realm]\n .example.com = EXAMPLE.COM\n";
		KerberosConfig config = new KerberosConfig();
		config.parseConfig(Base64.getEncoder().encodeToString(conf.getBytes(StandardCharsets.UTF_8)));
		assertEquals("EXAMPLE.COM", config.defaultRealm);
		assertTrue(config.dnsLookupKdc);
		assertEquals(List.of("kdc1.example.com", "kdc2.example.com"), config.getKdcs("example.com"));
		assertEquals("adm.example.com", config.getAdminServer("EXAMPLE.COM"));
		assertEquals(List.of(".example.com", "EXAMPLE.COM"), config.domainRealmMap);
	}
}
