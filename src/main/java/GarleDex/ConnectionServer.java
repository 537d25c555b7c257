/*
 * Accepts incoming sockets for a ServerBase, turns each into a SocketConnection run on its own
 * thread, and keeps them in the connections table under a generated String id. acceptSocket checks
 * capacity, the blocked and allowed client lists and the listener's verdict, then copies
 * server-wide settings onto the new connection before registering and starting it. Connections
 * report back through onConnectionEvent, onData, onConnectionClosed and the log and forward
 * methods, which relay to the ServerCallback or TableCallbacks target given to the constructor.
 * closeAllConnections stops listening, waits for status reports, calls process(false, false) on
 * each connection and then waits until onConnectionClosed has emptied the table. The inherited
 * lock is held around table lookups, closingIds updates and some setting accessors.
 */
package GarleDex;

import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

public class ConnectionServer extends ServerBase {

	/**
	 * Upper bound checked by hasCapacity when a socket arrives; lowering it closes nothing already
	 * open.
	 */
	protected int maxConnections = 100000;
	/**
	 * Re-entry guard for closeAllConnections: set under lock, cleared in its finally block.
	 */
	private boolean cleaning = false;
	/**
	 * Copied onto each connection as acceptSocket creates it.
	 */
	protected boolean active = false;
	/**
	 * Set only when the constructor's target implements TableCallbacks; the forward methods do
	 * nothing while it is null.
	 */
	protected TableCallbacks delegate = null;

	/**
	 * Handed to every new connection by createConnection; resetDefaults replaces it with a fresh
	 * instance.
	 */
	protected SocketSettings sslContext = new SocketSettings();

	/**
	 * Copied into each connection's preferredDHGroupBits and exposed as the PreferredDHGroupBits
	 * property; resetDefaults restores 2048.
	 */
	private int preferredDHBits = 2048;

	// the Hashtable of active Connection objects
	public Hashtable connections = new Hashtable();

	/**
	 * Ids of connections that reported status 0. closeAllConnections waits until this holds as
	 * many ids as the table has entries, and onConnectionClosed removes ids again.
	 */
	public Vector closingIds = new Vector();

	private byte[] payload = DEFAULT_PAYLOAD;
	private boolean flag = false;
	/**
	 * Set only when the target implements ServerCallback; each notify method, logMessage and
	 * filterConnection do nothing while it is null.
	 */
	private ServerCallback listener = null;

	private int lineLimit = 0;
	private int connectTimeout = 0;
	private int maxLineLength = 2048;
	private int idleTimeout = 0;
	/**
	 * A value of '*', blank or null lets any client in; see isClientAllowed.
	 */
	private String allowedClients = "*";
	private String blockedClients = "";


	/**
	 * Runs one connection's processing on a thread of its own, built when the runner is
	 * constructed.
	 */
	class ConnectionRunner implements Runnable {
		private Connection connection = null;
		private Thread thread = ThreadUtil.newThread(this);

		public ConnectionRunner(Connection conn, boolean daemon) {
			connection = conn;
			// Daemon status must be set before the thread starts, which is why it happens here
			// rather than in start().
			thread.setDaemon(daemon);
		}

		public void start() {
			thread.start();
		}

		public void run() {
			runConnection(connection);
		}
	}

	/**
	 * The target may implement ServerCallback, TableCallbacks, both or neither. listener is set
	 * before resetDefaults, which leaves listener and delegate alone.
	 */
	public ConnectionServer(Object target, Object additional) {
		super(target, additional);
		if (target instanceof ServerCallback) {
			listener = (ServerCallback) target;
		}
		resetDefaults();

		if (target instanceof TableCallbacks) {
			delegate = (TableCallbacks) target;
			// A TableCallbacks target forces the SSL server role and mode 3, and a failure to set
			// the mode is ignored. Mode 3 also makes setListening skip initialize().
			setSSLClientMode(false);
			try {
				setMode(3);
			} catch (ServerException ex) {
			}
		}
	}

	public void reset() {
		resetDefaults();
	}

	/**
	 * Restores settings and swaps in new, empty connections and closingIds tables, so connections
	 * held before the call no longer appear in them. idleTimeout and the client lists are not
	 * reset here.
	 */
	private void resetDefaults() {
		maxConnections = 100000;
		cleaning = false;
		active = false;

		sslContext = new SocketSettings();

		setSSLRenegotiation(false);
		setSSLEnabledProtocols(3072);


		preferredDHBits = 2048;

		connections = new Hashtable();
		closingIds = new Vector();

		payload = DEFAULT_PAYLOAD;
		flag = false;

		lineLimit = 0;
		connectTimeout = 0;
		maxLineLength = 2048;
		setReadLimit(0);

		setInBufferSize(65536);
		setOutBufferSize(16384);
		autoClose = false;
		autoFlush = true;
	}

	/**
	 * Going from disabled to enabled first runs closeAllConnections, which also stops listening;
	 * other transitions only reach the base class.
	 */
	public void setEnabled(boolean value) {
		if (value && !enabled) {
			closeAllConnections();
		}
		super.setEnabled(value);
	}

	public void sendBytes(Object connectionID, byte[] message) throws ServerException {
		// Unknown ids make findConnection throw code 126 before anything is sent.
		findConnection(connectionID).send(message);
	}

	public void sendBytesRange(Object connectionID, byte[] buffer, int index, int length) throws ServerException {
		findConnection(connectionID).send(buffer, index, length);
	}

	public void sendLine(Object connectionID, String messageLine) throws ServerException {
		// CRLF is appended before lineEncoder turns the line into bytes.
		findConnection(connectionID).send(lineEncoder.encode(messageLine + "\r\n"));
	}


	public void flushConnection(Object connectionID) throws ServerException {
		// Only calls setConnected(false) on the connection.
		findConnection(connectionID).setConnected(false);
	}

	public void shutdown() throws ServerException {
		closeAllConnections();
	}

	public void startListening() throws ServerException {
		setListening(true);
	}

	// stops listening and closes all connections
	public void closeAllConnections() {
		// The cleaning flag is tested and set under lock so only one call runs. A concurrent or
		// nested call returns at once, and a failure to stop listening is ignored.
		synchronized (lock) {
			if (cleaning) {
				return;
			}
			cleaning = true;

			try {
				setListening(false);
			} catch (ServerException ex) {
			}
		}

		try {
			// wait until every connection has reported its connection event
			while (closingIds.size() < HashtableHelper.size(connections)) {
				// Pumps doEvents until as many ids have reported status 0 as the table holds; with
				// 3 entries and 2 reports it keeps looping.
				doEvents();
			}

			// Iterates a clone because onConnectionClosed removes entries while this loop runs.
			// Each entry is re-read under lock and skipped if already gone.
			Hashtable cloneList = (Hashtable) (connections.clone());

			for (HashEnumerator connectionid = HashtableHelper.keys(cloneList); connectionid
			        .hasMore();) {
				Object connectionID = connectionid.next();
				Object connection = null;

				synchronized (lock) {
					connection = HashtableHelper.get(connections, connectionID);
				}
				if (connection instanceof Connection) {
					((Connection) connection).process(false, false);
				}
			}

			// waiting for all pending connections to be removed from active
			// connections using onConnectionClosed
			while (HashtableHelper.size(connections) > 0) {
				// Waits for onConnectionClosed to empty the table before the status-0 list is
				// cleared.
				doEvents();
			}
			closingIds.clear();

		} finally {
			// Runs even if doEvents throws, so a later call is not locked out.
			cleaning = false;
		}

	}

	public void setActive(boolean value) {
		active = value;
	}

	public boolean isActive() {
		return active;
	}


	/**
	 * Matches the request name. A get returns the current value as a string; a set applies the
	 * value and returns an empty string. Names not listed go to the base class.
	 */
	protected String handleProperty(PropertyRequest request)
	        throws ServerException {
		// ================== NETWORK ===========================
		if (request.is("MaxConnections")) {
			if (request.isGet()) {
				return "" + getMaxConnections();
			}
			setMaxConnections(request.intValue());
		} else if (request.is("MaxLineLength")
		        || request.is("DefaultMaxLineLength")) {
			if (request.isGet()) {
				return "" + getMaxLineLength();
			}
			setMaxLineLength(request.intValue());

		} else
			// =================== SSL ==========================
			if (request.is("PreferredDHGroupBits")) {
				if (request.isGet()) {
					return "" + preferredDHBits;
				}
				preferredDHBits = request.intValue();
			} else if (request.is("SSLProvider")) {
				if (request.isGet()) {
					return "" + getSSLProvider();
				}
				setSSLProvider(request.stringValue());
			} else if (request.is("SSLCipherStrength")) {
				if (request.isGet()) {
					return "" + getSSLCipherStrength();
				}
				setSSLCipherStrength(request.intValue());
			} else if (request.is("SSLEnabledProtocols")) {
				if (request.isGet()) {
					return "" + getSSLEnabledProtocols();
				}
				setSSLEnabledProtocols(request.intValue());
			} else if (request.is("SSLEnabledCipherSuites")
			        || request.is("DefaultSSLEnabledCipherSuites")) {
				if (request.isGet()) {
					// An empty connection id reads or writes the server-wide list. Otherwise the
					// id must name a live connection, which is cast to the SocketConnection this
					// class's createConnection builds.
					if (StringHelper.isEmpty(request.connectionId())) {
						return getSSLEnabledCipherSuites();
					}
					SocketConnection connection = (SocketConnection) findConnection(request
					        .connectionId());
					return connection.getCipherSuites();
				}
				if (StringHelper.isEmpty(request.connectionId())) {
					setSSLEnabledCipherSuites(request.rawValue());
				} else {
					SocketConnection connection = (SocketConnection) findConnection(request
					        .connectionId());
					connection.setCipherSuites(request.stringValue());
				}
			} else if (request.is("SSLSecurityFlags")) {
				if (request.isGet()) {
					return "" + getSSLSecurityFlags();
				}
				setSSLSecurityFlags(request.intValue());
			} else if (request.is("SSLClientMode")) {
				if (request.isGet()) {
					return "" + isSSLClientMode();
				}
				setSSLClientMode(request.boolValue());
			} else
				// =================== Timeouts ==========================
				if (request.is("KeepAlive")) {
					if (request.isGet()) {
						return "" + isKeepAlive();
					}
					setKeepAlive(request.boolValue());
				} else if (request.is("Linger")) {
					if (request.isGet()) {
						return "" + isLinger();
					}
					setLinger(request.boolValue());
				} else if (request.is("DefaultConnectionTimeout")) {
					if (request.isGet()) {
						return "" + getConnectTimeout();
					}
					setConnectTimeout(request.intValue());
				} else
				// ================= Client Restrictions ========================
				if (request.is("AllowedClients")) {
					if (request.isGet()) {
						return getAllowedClients();
					}
					setAllowedClients(request.stringValue());
				} else if (request.is("BlockedClients")) {
					if (request.isGet()) {
						return getBlockedClients();
					}
					setBlockedClients(request.stringValue());
				} else
				// ================= Miscellaneous Settings ========================
				if (request.is("DefaultIdleTimeout")) {
					if (request.isGet()) {
						return "" + getIdleTimeout();
					}
					setIdleTimeout(request.intValue());
				} else if (request.is("IdleTimeout")) {
					// Per connection only: without a connection id, both get and set do nothing
					// and return an empty string. DefaultIdleTimeout holds the server-wide value.
					if (!StringHelper.isEmpty(request.connectionId())) {
						Connection connection = findConnection(request
						        .connectionId());
						if (request.isGet()) {
							return "" + connection.getIdleTimeout();
						}
						connection.setIdleTimeout(request.intValue());
					}
				} else if ((request.is("SSLNegotiatedVersion")
				        || request.is("SSLNegotiatedCipherEncAlg")
				        || request.is("SSLNegotiatedCipher")
				        || request.is("SSLNegotiatedCipherSuite")
				        || request.is("SSLNegotiatedKeySize")
				        || request.is("SSLNegotiatedKeyExchange") || request
				        .is("SSLNegotiatedKeyExchangeSize")) && request.isGet()) {
					// Reached only for gets, since a set of these names fails the condition and
					// falls through to the base class. With no connection id the result is an
					// empty string.
					if (!StringHelper.isEmpty(request.connectionId())) {
						Connection connection = findConnection(request
						        .connectionId());
						return connection.getNegotiatedValue(request.name());
					}
				} else {
					return super.handleProperty(request);
				}

		return "";
	}

	public byte[] getPayload() {
		return payload;
	}

	public void setPayload(byte[] o) {
		payload = o;
	}

	public boolean isFlagSet() {
		return flag;
	}

	public void setFlag(boolean o) {
		flag = o;
	}

	/**
	 * Gets a list of allowed IP Addresses.
	 * 
	 * You can set this property to a comma delimited list of IP Address and hostname
	 * expressions to limit what IPs are allowed to connect to the server.
	 * 
	 * If left blank or set to "*", any IP address is allowed to connect.
	 */
	public String getAllowedClients() {
		return allowedClients;
	}

	/**
	 * Sets a list of allowed IP Addresses.
	 * 
	 * You can set this property to a comma delimited list of IP Address and hostname
	 * expressions to limit what IPs are allowed to connect to the server.
	 * 
	 * If left blank or set to "*", any IP address is allowed to connect.
	 */
	public void setAllowedClients(String value) {
		allowedClients = value;
	}

	/**
	 * Gets a list of blocked IP Addresses.
	 * 
	 * You can set this property to a comma delimited list of IP Address and hostname
	 * expressions to limit what IPs are blocked from connecting to the server.
	 * 
	 * If left blank, no IP addresses are blocked.
	 */
	public String getBlockedClients() {
		synchronized (lock) {
			return blockedClients;
		}
	}

	/**
	 * Sets a list of blocked IP Addresses.
	 * 
	 * You can set this property to a comma delimited list of IP Address and hostname
	 * expressions to limit what IPs are blocked from connecting to the server.
	 * 
	 * If left blank, no IP addresses are blocked.
	 */
	public void setBlockedClients(String value) {
		synchronized (lock) {
			blockedClients = value;
		}
	}

	public int getLineLimit() {
		return lineLimit;
	}

	public void setLineLimit(int o) {
		lineLimit = o;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int o) {
		connectTimeout = o;
	}

	public int getIdleTimeout() {
		return idleTimeout;
	}

	public void setIdleTimeout(int o) {
		idleTimeout = o;
	}

	public int getMaxLineLength() {
		return maxLineLength;
	}

	public void setMaxLineLength(int o) {
		maxLineLength = o;
	}

	protected boolean hasCapacity() {
		// Strictly less than: with maxConnections 2 and 2 entries, a third socket is refused.
		return connections.size() < maxConnections;
	}

	public void setListening(boolean value) throws ServerException {
		// Initialization happens only when turning listening on while not yet initialized and
		// outside mode 3.
		if (value && !initialized && getMode() != 3) {
			initialize();
		}

		// an SSL server needs a certificate and a supported protocol set before it can listen
		if (value && isSSLEnabled()) {
			if (getSSLCert() == null) {
				throw new ServerException(282, "A valid certificate is required before the server can be activated.");
			} else if (sslProviderType == 1 && (getSSLEnabledProtocols() & 0x3000) == 12288
			        && !PlatformSsl.supportsTls13()) {
				// Both bits of 0x3000 (12288) must be set for this branch. The default 3072
				// (0xC00) sets neither, so it is skipped.
				throw new ServerException(202, "TLS 1.3 is not supported with the platform SSL provider.");
			} else {
				// SSL settings are applied before the base class starts listening.
				applySSLSettings(getSSLSettings(), getSSLEnabledCipherSuites());
			}
		}
		super.setListening(value);
	}


	protected boolean acceptSocket(Socket socket) throws ServerException {
		// A one-element array, so filterConnection's listener can read the verdict and overturn it
		// either way; its value is final.
		boolean[] accept = { hasCapacity() };
		// At capacity the client lists are not consulted. Otherwise a blocked entry refuses the
		// socket even if it is also allowed, and hostname entries may trigger name lookups.
		accept[0] = accept[0] && !isClientBlocked(HashtableHelper.remoteAddress(socket)) && isClientAllowed(HashtableHelper.remoteAddress(socket));
		filterConnection(HashtableHelper.remoteAddress(socket),
		        HashtableHelper.remotePort(socket), accept);

		if (accept[0]) {
			// The id joins the socket's hash code and the current milliseconds as decimal text:
			// hash 42 at time 1000 gives '421000'.
			String connectionID = "" + socket.hashCode() + System.currentTimeMillis();
			Connection connection = createConnection(socket, connectionID);

			connection.setOutgoing(false);
			connection.setReadLimit(getLineLimit());
			connection.setTimeout(getConnectTimeout());
			connection.setPayload(getPayload());
			connection.setFlag(isFlagSet());
			connection.setMaxLineLength(getMaxLineLength());
			connection.setLinger(isLinger());
			connection.setLingerTime(getLingerTime());
			connection.setTcpNoDelay(isTcpNoDelay());
			connection.setKeepAlive(isKeepAlive());
			connection.setOutBufferSize(getOutBufferSize());
			connection.setInBufferSize(getInBufferSize());

			// These two calls override the max line length and timeout set a few lines above; the
			// later value wins.
			connection.setMaxLineLength(getLineLengthLimit());
			connection.setTimeout(getSocketTimeout());


			// Replaces the payload set from getPayload() above, so the connection ends up with
			// getDefaultPayload().
			connection.setPayload(getDefaultPayload());
			connection.setBindAddress(getBindAddress());
			connection.setLocalHost(getLocalHost());
			connection.setLocalPort(getLocalPort());

			connection.setSSLCertStore(getSSLCertStore());
			connection.setSSLAuthenticateClients(sslAuthenticateClients);
			connection.setSSLProviderName(getSSLProviderName());
			connection.setSSLCipherStrength(getSSLCipherStrength());
			connection.setSSLEnabledCipherSuites(getSSLEnabledCipherSuites());
			connection.setSSLEnabledProtocols(getSSLEnabledProtocols());
			connection.setFirewallType(getFirewallType());
			connection.setFirewallUser(getFirewallUser());
			connection.setFirewallPort(getFirewallPort());
			connection.setFirewallHost(getFirewallHost());
			connection.setSSLSecurityFlags(getSSLSecurityFlags());

			connection.setSSLStartMode(getSSLStartMode());
			connection.setMode(getMode());
			connection.setSSLProviderName(getSSLProviderName());
			// Accepted connections always take the SSL server role, whatever SSLClientMode says
			// for the server.
			connection.setSSLClientMode(false);
			connection.setSSLCert(getSSLCert());

			connection.setFirewallPassword(getFirewallPassword());
			connection.setFirewallAutoDetect(isFirewallAutoDetect());

			connection.setActive(isActive());

			connection.setServer(this);
			connection.setSSLRenegotiation(isSSLRenegotiation());

			connection.preferredDHGroupBits = preferredDHBits;

			connection.setIdleTimeout(getIdleTimeout());
			connection.setSSLSessionCache(getSSLSessionCache());

			// Overrides the cipher strength and protocols set above with getMinCipherStrength()
			// and getDefaultProtocols().
			connection.setSSLCipherStrength(getMinCipherStrength());
			connection.setSSLEnabledProtocols(getDefaultProtocols());
			connection.setCharset(getCharset());
			connection.setDataHandler(getDataHandler());

			// Registered before its thread starts, so events raised by the thread find the id in
			// the table. onConnectionEvent and onConnectionClosed ignore ids that are not in it.
			HashtableHelper.put(connections, connectionID, connection);

			new ConnectionRunner(connection, useDaemonThreads).start();
		}

		return accept[0];
	}

	protected void runConnection(Object connection) {
		SocketConnection conn = (SocketConnection) connection;


		// Holds the connection's own lock for the whole process(true, false) call, so anything
		// else synchronizing on it waits until processing returns.
		synchronized (conn.getLock()) {
			conn.process(true, false);
		}
	}


	protected Connection createConnection(Socket socket, String connectionID) {
		// Each connection receives the server's shared lock and the current settings object.
		SocketConnection conn = new SocketConnection(this, socket, lock, connectionID);
		conn.setSocketSettings(sslContext);
		return conn;
	}

	public void setMaxConnections(int value) throws ServerException {
		synchronized (lock) {
			maxConnections = value;
		}
	}

	public int getMaxConnections() {
		synchronized (lock) {
			return maxConnections;
		}
	}

	public Hashtable getConnections() {
		// Returns the live table itself rather than a copy.
		return connections;
	}

	protected Connection findConnection(Object connectionID)
	        throws ServerException {
		Connection result = null;
		// Looked up under lock; a missing id throws code 126.
		synchronized (lock) {
			result = (Connection) HashtableHelper.get(connections, connectionID);
		}

		if (null == result) {
			throw new ServerException(126, "Invalid connectionID.");
		}
		return result;
	}

	// true when the entry contains letters or dashes and is therefore resolved as a hostname
	public boolean isHostnameLike(String s) {
		// Any colon rules the entry out. Otherwise the first ASCII letter or dash makes it a
		// hostname, so 'host-1' returns true while '10.0.*' returns false.
		if (s.contains(":")) {
			return false;
		}

		for (int i = 0; i < s.length(); i++) {
			if ((s.charAt(i) >= 'a' && s.charAt(i) <= 'z')
			        || (s.charAt(i) >= 'A' && s.charAt(i) <= 'Z')
			        || s.charAt(i) == '-') {
				return true;
			}
		}

		return false;
	}

	public boolean isClientAllowed(String hostname) {
		// Null, '*' or blank allows every client.
		if (allowedClients == null || allowedClients.equals("*")
		        || allowedClients.trim().equals("")) {
			return true;
		}

		String[] allows = StringHelper.split(allowedClients, ",");
		for (int i = 0; i < allows.length; i++) {
			String allow = allows[i].trim();

			// Each trimmed entry is first tried as a WildcardMatcher pattern against the client's
			// address. A hostname-like entry is then resolved and its addresses compared by exact
			// string, so an entry that resolves to the client's address allows it.
			if (WildcardMatcher.matches(hostname, allow)) {
				return true;
			}

			if (isHostnameLike(allow)) {
				String[] addresses = HashtableHelper.resolveAll(allow);

				for (int j = 0; j < addresses.length; j++) {

					if (addresses[j].toString().equals(hostname)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean isClientBlocked(String hostname) {
		// Reads the list through the locked getter. An empty list blocks no one, and entries are
		// matched as in isClientAllowed.
		String blocks = getBlockedClients();
		if (StringHelper.isEmpty(blocks)) {
			return false;
		}

		String[] blocked = StringHelper.split(blocks, ",");
		for (int i = 0; i < blocked.length; i++) {
			String block = blocked[i].trim();

			if (WildcardMatcher.matches(hostname, block)) {
				return true;
			}

			if (isHostnameLike(block)) {
				String[] addresses = HashtableHelper.resolveAll(block);

				for (int j = 0; j < addresses.length; j++) {

					if (addresses[j].toString().equals(hostname)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Accept or reject an incoming connection
	 * 
	 * If the accept parameter is set to false, the connection is not accepted.
	 * 
	 * <i>remoteHost</i> Remote host address
	 * <i>port</i> Remote port
	 * <i>accept</i> Whether or not to accept the connection (set to false to deny)
	 **/
	protected void filterConnection(String remoteHost, int port, boolean[] accept) {
		// Without a ServerCallback listener the verdict passes through unchanged.
		if (listener != null) {
			listener.onConnectionRequest(remoteHost, port, accept);
		}
	}

	/**
	 * Connection status information
	 * 
	 * A status code of 0 marks the connection as connected; any other code
	 * removes it from the active connections.
	 * 
	 * <i>conSessionId</i> Id of the connection
	 * <i>statusCode</i> Connection status code
	 * <i>description</i> Status message describing the event
	 **/
	public void onConnectionEvent(Object conSessionId,
	                              int statusCode, String description) {
		// Events for ids not in the table are dropped. Status 0 adds the id to closingIds; a
		// Vector keeps duplicates, so a repeated status-0 event counts twice toward
		// closeAllConnections' first wait.
		if (connections.containsKey(conSessionId)) {
			if (statusCode == 0) {
				synchronized (lock) {
					closingIds.add(conSessionId);
				}
			}
			// The cast holds because acceptSocket builds String ids.
			notifyEvent((String) conSessionId, statusCode, description);

			// A non-zero status removes the entry only after the listener has been told.
			if (statusCode != 0 && connections.containsKey(conSessionId)) {
				connections.remove(conSessionId);
			}
		}
	}

	protected void notifyEvent(String conSessionId,
	                           int statusCode, String description) {
		if (listener != null) {
			listener.onConnectionEvent(conSessionId, statusCode, description);
		}
	}

	/**
	 * Fires when new data arrives.
	 * 
	 * <i>conSessionId</i> Id of the connection
	 * <i>data</i> The data that has arrived
	 **/
	public void onData(Object conSessionId, byte[] data, boolean last) {
		notifyData((String) conSessionId, data, last);
	}

	protected void notifyData(String conSessionId, byte[] data,
	                          boolean last) {
		if (listener != null) {
			listener.onDataIn(conSessionId, data, last);
		}
	}

	/**
	 * Disconnection from client
	 * 
	 * This event indicates that a client has disconnected.
	 * 
	 * <i>conSessionId</i> Id of the connection
	 * <i>statusCode</i> Connection status code
	 * <i>description</i> Status message describing the event
	 **/
	public void onConnectionClosed(Object conSessionId,
	                               int statusCode, String description) {
		if (connections.containsKey(conSessionId)) {
			// The listener is notified before removal, so it can still reach the connection
			// through findConnection during the callback. Removal from both collections then lets
			// closeAllConnections finish.
			notifyClosed((String) conSessionId, statusCode, description);
			synchronized (lock) {
				if (closingIds.contains(conSessionId)) {
					closingIds.removeElement(conSessionId);
				}
				connections.remove(conSessionId);
			}
		}
	}

	protected void notifyClosed(String conSessionId, int statusCode,
	                            String description) {
		if (listener != null) {
			listener.onConnectionClosed(conSessionId, statusCode, description);
		}
	}

	public void onConnectionOpened(Object conSessionId) {
		notifyOpened((String) conSessionId);
	}

	public void notifyOpened(String conSessionId) {
		if (listener != null) {
			listener.onConnectionOpened(conSessionId);
		}
	}

	/**
	 * Forwards a log entry for a connection; the message is prefixed with the connection id.
	 * 
	 * <i>conSessionId</i> Id of the connection
	 * <i>logLevel</i> A log level indicator for the entry
	 * <i>message</i> The log entry message
	 **/
	public void logEvent(Object conSessionId, int logLevel, String message) {
		logMessage((String) conSessionId, logLevel, message);
	}

	protected void logMessage(String conSessionId, int logLevel,
	                          String description) {
		if (listener != null) {
			// The text is prefixed with the id, so logGlobal's entries read '0: ' followed by the
			// description.
			listener.onLog(conSessionId, logLevel,
			        conSessionId + ": " + description);
		}
	}

	public void logGlobal(int logLevel, String description) {
		logMessage("0", logLevel, description);
	}

	public void forwardInfo(Object conSessionId, String description) {
		if (delegate != null) {
			// Relays to the delegate's onError; does nothing without a TableCallbacks target.
			delegate.onError((String) conSessionId, description);
		}
	}

	public void forwardRequest(Object conSessionId, byte[] command,
	                           String script, String continuationID, String sessionToken,
	                           boolean[] fulfilled) {
		if (delegate != null) {
			// The fulfilled array is passed through so the delegate can write into it.
			delegate.onRows((String) conSessionId, command, script,
			        continuationID, sessionToken, fulfilled);
		}
	}

	public void forwardDetails(Object conSessionId, String column,
	                           String parameterList, int[] columnSize,
	                           String[] columnScale, String[] columnPrecision,
	                           String[] hashCode) {
		if (delegate != null) {
			delegate.onSchema((String) conSessionId, column, parameterList,
			        columnSize, columnScale, columnPrecision, hashCode);
		}
	}

	void updateIdle(int msDelta) throws ServerException {
		// The base class updates first. Then a clone is walked so connections may leave the table
		// meanwhile, and only those with an idle timeout above 0 are updated.
		super.updateIdle(msDelta);
		Hashtable cloneList = (Hashtable) (connections.clone());

		for (HashEnumerator connectionid = HashtableHelper.keys(cloneList); connectionid.hasMore();) {
			Connection connection = (Connection) HashtableHelper.get(cloneList, connectionid
			        .next());
			if (connection != null && connection.getIdleTimeout() > 0) {
				connection.updateIdle(msDelta);
			}
		}
	}

}
