package GarleDex;

import java.util.Hashtable;

/**
 * A named set of connection properties, keyed by lower-case name, with a cached copy of them.
 */
public class ConnectionSettings {
	protected Hashtable<String, Object> properties = new Hashtable<String, Object>();
	private Hashtable cachedProperties;
	private String name;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Hashtable getProperties() {
		return properties;
	}

	public Hashtable getCachedProperties() {
		return cachedProperties;
	}

	public void setCachedProperties(Hashtable cachedProperties) {
		this.cachedProperties = cachedProperties;
	}
}
