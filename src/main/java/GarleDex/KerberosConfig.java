/*
 * Parses krb5.conf-style configuration into public fields: the default realm, the DNS KDC flag,
 * realms with their KDCs, default domain and admin server, a flat domain-to-realm list and capaths
 * entries. parseConfig clears the state, MIME-Base64-decodes the text into trimmed, non-comment
 * lines, then scans the libdefaults, realms, domain_realm and capaths sections in turn, splitting
 * each line at its first '='. getKdcs and getAdminServer look realms up by name.
 */
package GarleDex;

import java.util.Vector;

/**
 * Parsed contents of a krb5.conf style configuration file.
 */
class KerberosConfig {
  public KerberosConfig() { }

  public boolean dnsLookupKdc = false;
  public String configText = "";
  public String defaultRealm = "";
  public Vector<KerberosRealm> realms = new Vector<KerberosRealm>();
  /**
   * Pairs are stored flat: an even index holds the left side of a domain_realm line and the next
   * index holds its realm, so a line 'a = B' adds 'a' and then 'B'.
   */
  public Vector<String> domainRealmMap = new Vector<String>();
  public Vector<CapathEntry> capaths = new Vector<CapathEntry>();

  /**
   * The input must be Base64 text, not the file as it is; a blank string leaves the cleared
   * defaults, and configText keeps the encoded input.
   */
  public void parseConfig(String text) {
    clear();
    configText = text;
    if (TextUtils.isBlank(text)) return;
    Vector<String> lines = readLines(text);
    KerberosRealm realm = null;
    CapathEntry capath = null;
    String[] parts;

    //
    // Get the library defaults
    //
    Vector<String> section = getSection(lines, "libdefaults");
    for (int n = 0; n < section.size(); n++) {
      parts = parseLine(section.get(n));
      if (TextUtils.equalsIgnoreCase(parts[0], "default_realm")) {
        defaultRealm = parts[1];
      } else if (TextUtils.equalsIgnoreCase(parts[0], "dns_lookup_kdc")) {
        // Only the exact lowercase value true sets the flag, because values are compared with case
        // here while keys are not.
        dnsLookupKdc = parts[1].equals("true");
      }
    }

    //
    // Get the realm specific configuration items
    //
    section = getSection(lines, "realms");
    for (int n = 0; n < section.size(); n++) {
      String line = section.get(n);
      // A lone closing brace ends the current block; it is checked before parseLine because it has
      // no '='.
      if (line.equals("}")) {
        realm = null;
        continue;
      }
      // A line 'NAME = {' opens a realm; kdc, default_domain and admin_server lines after it fill
      // that realm, repeated kdc lines accumulate in order, and other keys are ignored.
      parts = parseLine(line);

      // if the value is an opening curly, it's a new realm section
      if (TextUtils.equalsIgnoreCase(parts[1], "{")) {
        // add the realm
        realm = new KerberosRealm();
        realm.realmName = parts[0];
        realms.add(realm);
      } else if (TextUtils.equalsIgnoreCase(parts[0], "default_domain")) {
        realm.defaultDomain = parts[1];
      } else if (TextUtils.equalsIgnoreCase(parts[0], "kdc")) {
        realm.kdcs.add(parts[1]);
      } else if (TextUtils.equalsIgnoreCase(parts[0], "admin_server")) {
        realm.adminServer = parts[1];
      }
    }

    //
    // Map the domains to Realms
    //
    section = getSection(lines, "domain_realm");
    for (int n = 0; n < section.size(); n++) {
      parts = parseLine(section.get(n));
      domainRealmMap.add(parts[0]);
      domainRealmMap.add(parts[1]);
    }

    //
    // Get the capaths entries
    //
    section = getSection(lines, "capaths");
    for (int n = 0; n < section.size(); n++) {
      String line = section.get(n);
      if (line.equals("}")) {
        capath = null;
        continue;
      }
      parts = parseLine(line);

      // if the value is an opening curly, it's a new realm section
      if (TextUtils.equalsIgnoreCase(parts[1], "{")) {
        // add the capath entry to the list
        capath = new CapathEntry();
        capath.realmName = parts[0];
        capaths.add(capath);
      } else {
        // clients and targets grow together, so index i in each comes from the same line of the
        // current block.
        capath.clients.add(parts[0]);
        capath.targets.add(parts[1]);
      }
    }
  }
  
  public Vector<String> getKdcs(String realmName) {
    for (int n = 0; n < realms.size(); n++) {
      if (TextUtils.equalsIgnoreCase(realmName, realms.get(n).realmName)) {
        // Realm names match without regard to case and the first match wins; the realm's own
        // Vector is returned, so changing it changes this config.
        return realms.get(n).kdcs;
      }
    }
    // An unknown realm gives a new empty Vector rather than null.
    return new Vector<String>();
  }

  public String getAdminServer(String realmName) {
    for (int n = 0; n < realms.size(); n++) {
      if (TextUtils.equalsIgnoreCase(realmName, realms.get(n).realmName)) {
        return realms.get(n).adminServer;
      }
    }
    return "";
  }

  public void clear() {
    dnsLookupKdc = false;
    configText = "";
    defaultRealm = "";
    realms.clear();
    domainRealmMap.clear();
    capaths.clear();
  }

  private Vector<String> readLines(String data) {
    byte[] rawContent = null;
    try {
      // The MIME decoder ignores line breaks in the input; any decoding failure is rethrown as a
      // ProtocolException.
      rawContent = java.util.Base64.getMimeDecoder().decode(data);
    } catch (Exception e) {
      throw new ProtocolException(e);
    }

    String content = TextUtils.bytesToString(rawContent);
    // CRLF is turned into LF before any lone CR is, so a CRLF pair gives one line break, not two.
    content = content.replace("\r\n", "\n");
    content = content.replace("\r", "\n");

    String[] parts = TextUtils.split(content, "\n", true, false);
    Vector<String> lines = new Vector<String>();
    for (int n = 0; n < parts.length; n++) {
      String line = parts[n].trim();
      // Lines are trimmed first, so indented comments starting with ';' or '#' are dropped, as are
      // blank lines.
      if (!line.startsWith(";") && !line.startsWith("#") && line.length() != 0) {
        lines.add(line);
      }
    }
    return lines;
  }

  private Vector<String> getSection(Vector<String> lines, String name) {
    Vector<String> matches = new Vector<String>();
    String line;
    boolean match = false;
    for (int n = 0; n < lines.size(); n++) {
      line = lines.get(n);
      // Any line starting with '[' is a section header: it ends the matching section or is
      // compared with the wanted name, which must match exactly, case included. Lines before the
      // first header are never collected.
      if (line.startsWith("[")) {
        if (match) {
          return matches;
        } else {
          match = line.equals("[" + name + "]");
          if (match) continue;
        }
      }
      if (match) {
        matches.add(line);
      }
    }
    return matches;
  }

  private String[] parseLine(String line) {
    final char[] trimArray = {' ', '\t'};
    String[] parts = new String[2];
    // Only the first '=' splits the line, so a value may itself contain '='; a line without '=' is
    // rejected with code 202.
    int index = line.indexOf("=");
    if (index < 0) throw new ProtocolException(202, "Invalid Krb5 config file: " + line);
    parts[0] = TextUtils.trimChars(line.substring(0, index), trimArray);
    parts[1] = TextUtils.trimChars(line.substring(index + 1), trimArray);
    // The value is cut at its first ';' or '#', so 'kdc = host # main' gives the value 'host'.
    for (int n = 0; n < parts[1].length(); n++) {
      if (parts[1].charAt(n) == '#' || parts[1].charAt(n) == ';') {
        parts[1] = TextUtils.trimChars(parts[1].substring(0, n), trimArray);
        break;
      }
    }

    return parts;
  }
}
