/*
 * Holds a connection's configuration on top of ConfigSource, along with creation and last-use
 * timestamps, a retry count and a driver-config-only flag. setSettings adopts a ConnectionSettings
 * object and copies its name and description. applySettings loads that object's properties into
 * the inherited property table. It builds the settings' property cache on first use and restores
 * from that cache on later calls.
 */
package GarleDex;

import java.util.Enumeration;
import java.util.Hashtable;

public class ConnectionConfig extends ConfigSource {
    /**
     * Set once when the object is constructed, in epoch milliseconds; no setter changes it.
     */
    private long createdAt = System.currentTimeMillis();
    private long lastUsed;
    private ConnectionSettings settings;
    
    private int maxRetries;
    private boolean driverConfigOnly = false;

    public ConnectionConfig(String connectionStringInfo) {
        super(connectionStringInfo);
    }

    
	@Override
	public ConfigHelper createHelper() {
		return new DriverConfigHelper(); 
	}

    public boolean getDriverConfigOnly() {
        return driverConfigOnly;
    }

    public void setDriverConfigOnly(boolean dc) {
        driverConfigOnly = dc;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public ConnectionSettings getSettings() {
        return settings;
    }

    @SuppressWarnings("unchecked")
    public void setSettings(ConnectionSettings settings) {
        this.settings = settings;
        // Adopting settings counts as a use, so the last-used time is refreshed here.
        setLastUsed(System.currentTimeMillis());

        // settings must not be null, because its name and description are read right away.
        setName(settings.getName());
        setDescription(settings.getDescription());
    }

    public void applySettings(ConnectionSettings settings) {
        Hashtable config = settings.getCachedProperties();
        if (config == null) {
            // copy the settings' properties into this config and cache the result
            Hashtable props = settings.getProperties();
            Enumeration<?> enumKey = props.keys();
            while (enumKey.hasMoreElements()) {
                String key = (String) enumKey.nextElement();
                setProperty(key, props.get(key));
            }
            // The cache snapshots the whole merged property table after the copy, so it also holds
            // any properties this config already had.
            config = new Hashtable<String, Object>();
            enumKey = properties.keys();
            while (enumKey.hasMoreElements()) {
                String key = (String) enumKey.nextElement();
                config.put(key, properties.get(key));
            }
            settings.setCachedProperties(config);
        } else {
            // On a cache hit, the current properties are replaced outright by the cached snapshot
            // rather than merged with it.
            replaceProperties(config);
        }

        // The key is lowercased before lookup, with false as the default. A true value sets the
        // flag on the helper, not on this object's driverConfigOnly field.
        if (CommonUtils.parseBoolean((String)settings.getProperties().get("DriverConfigOnly".toLowerCase()), false))
        	getHelper().setDriverConfigOnly(true);

    }

    @SuppressWarnings("unchecked")
    public void replaceProperties(Hashtable props) {
        // Clearing first drops keys that are absent from props. Entries are then copied one by
        // one, so this table stays a separate Hashtable from props.
        properties.clear();
        Enumeration<?> enumKey = props.keys();
        while (enumKey.hasMoreElements()) {
            String key = (String)enumKey.nextElement();
            Object value = props.get(key);
            properties.put(key, value);
        }
    }
}
