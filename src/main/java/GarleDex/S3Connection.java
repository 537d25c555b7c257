/*
 * Connection that adds OAuth settings, a separately stored catalog value and row-change forwarding
 * on top of ConnectionBase. The constructor sets the OAuth endpoints, the scope and mode 1, and
 * connect sets them again when resetOnConnect is true. getConfig reads and writes the access and
 * secret keys itself, rejects a fixed list of inherited property names, lets the OAuth helper
 * claim its own properties, and passes the rest to the base class. Before each chunk is processed,
 * an enabled OAuth helper supplies the catalog when none was set.
 */
package GarleDex;

import java.util.Vector;

public class S3Connection extends ConnectionBase<ConnectionCallback, Object, ConnectionContext> {
	private Vector rowBuffer = new Vector();
	private Vector batchBuffer = new Vector();
	private Vector errorBuffer = new Vector();
	private OAuthHelper oauth;
	/**
	 * Holds the value passed to setCatalog; getCatalog reads this value rather than the base
	 * class's.
	 */
	private StringSetting catalog = new StringSetting();
	private RowListener delegate = null;
	
	public S3Connection(Object connectionProps, Object account) {
		super(connectionProps, account, 2);
		this.oauth = new OAuthHelper(null, account, this);
		this.oauth.setEndpoints(
				"https://accounts.google.com/o/oauth2/auth",
				"https://accounts.google.com/o/oauth2/token",
				"https://www.googleapis.com/auth/cloud-platform");
		this.oauth.getOptions().setMode(1);
		
		// When the properties object also implements RowListener, notifyRows is forwarded to it;
		// otherwise notifyRows does nothing.
		if (connectionProps instanceof RowListener) {
			this.delegate = (RowListener)connectionProps;
		}
	}
	
	@Override
	protected ConnectionContext createContext() {
		return new ConnectionContext();
	}
	
	@Override
	protected Vector getRowBuffer() {
		// Each buffer getter recreates its Vector if the field has become null, so callers never
		// receive null.
		if (this.rowBuffer == null) {
			this.rowBuffer = new Vector();
		}
		return this.rowBuffer;
	}
	
	@Override
	protected Vector getBatchBuffer() {
		if (this.batchBuffer == null) {
			this.batchBuffer = new Vector();
		}
		return this.batchBuffer;
	}
	
	@Override
	protected Vector getErrorBuffer() {
		if (this.errorBuffer == null) {
			this.errorBuffer = new Vector();
		}
		return this.errorBuffer;
	}
	
	@Override
	public void setCatalog(String bucketExcludeList) {
		this.catalog.setValue(bucketExcludeList);
		// The value is stored locally and also passed to the base class.
		super.setCatalog(bucketExcludeList);
	}	
	
	@Override
	public String getCatalog() {
		return this.catalog.getValue();
	}
	
	@Override
	public void connect() {
		super.connect();			
		// With resetOnConnect set, the stored catalog is reset and the OAuth endpoints and mode
		// are applied again.
		if (this.resetOnConnect) {
			this.catalog.reset();
			this.oauth.setEndpoints(
					"https://accounts.google.com/o/oauth2/auth",
					"https://accounts.google.com/o/oauth2/token",
					"https://www.googleapis.com/auth/cloud-platform");
			this.oauth.getOptions().setMode(1);
		}
	}	
	
	@Override
	protected String getConfig(ConfigProperty prop) throws ConfigException {	
		if (prop.hasName("AccessKey")) {
			if (prop.isRead()) {
				return this.getAccessKey();
			}
			else {
				// A write falls through to the final return, so writing either key returns an
				// empty string.
				this.setAccessKey(prop.getValue());	
			}
		}
		else if (prop.hasName("SecretKey")) {
			if (prop.isRead()) {
				return this.getSecretKey();
			}
			else {
				this.setSecretKey(prop.getValue());	
			}
		}
		// inherited properties that this connection rejects
		else if (prop.hasName("CopyPartRange")
			|| prop.hasName("EnableTransferAcceleration")
		    || prop.hasName("ProductToken")
		    || prop.hasName("ResponseCacheControl")
		    || prop.hasName("ResponseContentDisposition")
		    || prop.hasName("ResponseContentEncoding")
		    || prop.hasName("ResponseContentLanguage")
		    || prop.hasName("ResponseContentType")
		    || prop.hasName("ResponseExpires")
		    || prop.hasName("SessionToken")
		    || prop.hasName("UserToken")
		    || prop.hasName("UseServerSideEncryption")
		    || prop.hasName("UseTransferAcceleration")) {
			// These names are checked before the OAuth helper is consulted, so it never gets to
			// claim any of them.
			throw new ConfigException(202, "Unknown config property name \"" + 
								prop.getName() + "\".");
		}
		else if ((this.oauth != null) && this.oauth.isOwnProperty(prop)) {
			return this.oauth.handleProperty(prop);
		}
		else if (prop.hasName("LogLevel")) {
			// A LogLevel write goes to both the OAuth helper and the base class; a read goes only
			// to the base class.
			if (prop.isRead()) 
				return super.getConfig(prop);
			
			this.oauth.handleProperty(prop);
			return super.getConfig(prop);
		}
		else 
			return super.getConfig(prop);
		// Reached only after an AccessKey or SecretKey write.
		return "";
	}
	
	@Override
	protected void processChunk(String name, int namesLen, byte[] chunk, int chunkOffset,
			boolean chunkFlag) {
		// An empty local catalog means setCatalog supplied nothing. The OAuth catalog name is then
		// given only to the base class, so the local value stays empty and this step repeats
		// before every chunk.
		if (this.oauth.isEnabled() && (this.catalog.length() == 0)) {
			if (this.oauth.isPending()) {
				this.oauth.setPending(false);
			}
			
			super.setCatalog(this.oauth.getCatalogName());	
		}
		
		super.processChunk(name, namesLen, chunk, chunkOffset, chunkFlag);
	}
	
	@Override
	public void notifyRows(int rowsAdded, int rows, boolean[] rowStates) {
		// Without a delegate, row notifications are dropped.
		if (this.delegate != null) {
			this.delegate.notifyRows(rowsAdded, rows, rowStates);
		}
	}
}
