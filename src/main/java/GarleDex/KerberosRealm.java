package GarleDex;

import java.util.Vector;

/** A realm of a krb5.conf [realms] section: its KDCs, admin server and default domain. */
class KerberosRealm {
	public String realmName = "";
	public String defaultDomain = "";
	public String adminServer = "";
	public Vector<String> kdcs = new Vector<String>();
}
