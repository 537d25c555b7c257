package GarleDex;

import java.util.Vector;

/** A realm of a krb5.conf [capaths] section: its client realms, each with the target realm on the path. */
class CapathEntry {
	public String realmName = "";
	public Vector<String> clients = new Vector<String>();
	public Vector<String> targets = new Vector<String>();
}
