/*
 * Wraps a delegate data connection so that calls first make sure an OAuth token is loaded and
 * fresh, and can retry once after an authentication error. Most delegating methods call
 * refreshUnlessDisconnect; when the provider reports OAuth in use, that runs
 * synchronizeCredentials. synchronizeCredentials loads the token saved in the credential store
 * into the shared context and classifies it with getTokenStatus. If the token is not valid, it
 * fetches or refreshes it under the store's lock and writes it back. Token fields live in the
 * context under the persisted names listed in persistKeys. The static syncLock makes every
 * instance in the JVM synchronize one at a time.
 */
package EvlaLix;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class OAuthTokenStore extends BaseConnection implements DataConnection
{
	/**
	 * Serves only as the monitor for the timed pause in synchronizeCredentials; it is static, so
	 * all instances share it.
	 */
	private static final Object waitLock = new Object();
	public static final Hashtable<String, String> sharedValues = new Hashtable<String, String>();
	/**
	 * Static, so synchronization is serialized across every instance, not just per connection; the
	 * credential store's own lock is taken inside it.
	 */
	private static final Object syncLock = new Object();
	/**
	 * When true, read or write failures on the credentials entry are rethrown as errors; when
	 * false they are swallowed. Nothing in this class changes it.
	 */
	private boolean failOnIoError = true;
	/**
	 * Read from the EncryptOAuthSettings setting; writeToken encrypts when this is true or when an
	 * OAuthEncryptKey is set.
	 */
	private boolean encryptionEnabled = true;
	private OAuthProvider tokenProvider = null;
	/**
	 * Its keys are also the exact set of context names that buildTokenString saves to the store.
	 */
	protected Hashtable<String, String> persistKeys;

	public OAuthTokenStore(ConnectionSource connection, DataProvider dataSource, OAuthProvider tokenProvider)
	{
		// The connection argument must actually be a ConnectionSourceImpl, or this cast throws
		// ClassCastException.
		super((ConnectionSourceImpl)connection, dataSource);
		
		this.tokenProvider = tokenProvider;
		
		this.encryptionEnabled = context.getBoolean("EncryptOAuthSettings", true);

		// Maps each persisted key to the token response field it is read from
		persistKeys = new Hashtable<String, String>();
		persistKeys.put("_persist_credentialstoken", "credentialstoken");
		persistKeys.put("_persist_expiresin", "credentialsexpiresin");
		// The timestamp maps to itself because applyTokenResponse puts it in the context before
		// sending the request. If the response lacks that field, the pre-set value stays.
		persistKeys.put("_persist_credentials_timestamp", "_persist_credentials_timestamp");
	}

	/**
	 * Returns true only when the error is recognized as an auth error and OAuth is in use. It then
	 * sets the expiry to one second, so the next getTokenStatus computes a 1000 ms lifetime and
	 * reports Expiring or Expired, and the refresh call obtains a new token.
	 */
	private boolean handleAuthError(AuthException ex)
	{
		if (MessageFactory.findAuthError(ex) != null)
		{
			if (tokenProvider.usesOAuth(context))
			{
				context.setValue("credentialsexpiresin", "1");
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean getAutoCommit()
		throws Exception
	{
		// The same pattern runs through the delegating methods: refresh, call the delegate, and on
		// a handled AuthException refresh again and call once more; a second failure propagates.
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		try
		{
			if (delegate == null)
			{
				// With no delegate, auto-commit is reported as on.
				return true;
			}
			return delegate.getAutoCommit();
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_META);
				return delegate.getAutoCommit();
			}
			throw ex;
		}
	}

	@Override
	public void setAutoCommit(boolean autocommitMode)
		throws Exception
	{
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		try
		{
			if (delegate != null)
			{
				delegate.setAutoCommit(autocommitMode);
			}
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_META);
				delegate.setAutoCommit(autocommitMode);
				return;
			}
			throw ex;
		}
	}

	@Override
	public void commit()
		throws Exception
	{
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		try
		{
			if (delegate != null)
			{
				delegate.commit();
			}
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_META);
				delegate.commit();
				return;
			}
			throw ex;
		}
	}

	@Override
	public void rollback()
		throws Exception
	{
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		try
		{
			if (delegate != null)
			{
				delegate.rollback();
			}
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_META);
				delegate.rollback();
				return;
			}
			throw ex;
		}
	}

	@Override
	public void beginTransaction()
		throws Exception
	{
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		try
		{
			if (delegate != null)
			{
				delegate.beginTransaction();
			}
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_META);
				delegate.beginTransaction();
				return;
			}
			throw ex;
		}
	}

	@Override
	public void setTransactionIsolation(int transactionIsolation)
		throws Exception
	{
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		try
		{
			if (delegate != null)
			{
				delegate.setTransactionIsolation(transactionIsolation);
			}
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_META);
				delegate.setTransactionIsolation(transactionIsolation);
				return;
			}
			throw ex;
		}
	}

	/**
	 * Deliberately empty: no refresh and nothing passed to the delegate.
	 */
	@Override
	public void reset()
		throws Exception
	{
	}

	@Override
	public CatalogInfo[] getCatalogs()
		throws Exception
	{
		// This call and getSchemas have no AuthException handling, so an auth error propagates
		// without a retry.
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		if (delegate != null)
		{
			return delegate.getCatalogs();
		}
		return new CatalogInfo[0];
	}

	@Override
	public SchemaInfo[] getSchemas(String tableName)
		throws Exception
	{
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		if (delegate != null)
		{
			return delegate.getSchemas(tableName);
		}
		return new SchemaInfo[0];
	}

	@Override
	public TableInfo[] getTables(String catalog, String schemaPattern, String tableNamePattern, String[] resultColumns)
		throws Exception
	{
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		try
		{
			if (delegate != null)
			{
				return delegate.getTables(catalog, schemaPattern, tableNamePattern, resultColumns);
			}
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_META);
				return delegate.getTables(catalog, schemaPattern, tableNamePattern, resultColumns);
			}
			throw ex;
		}
		// An empty array, not null, comes back when there is no delegate.
		return new TableInfo[0];
	}

	@Override
	public ColumnInfo[] getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
		throws Exception
	{
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		try
		{
			if (delegate != null)
			{
				return delegate.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
			}
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_META);
				return delegate.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
			}
			throw ex;
		}
		return new ColumnInfo[0];
	}

	@Override
	public ProcedureInfo[] getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
		throws Exception
	{
		// Unlike the table metadata methods, this does not refresh first and returns null when
		// there is no delegate.
		if (delegate != null)
		{
			return delegate.getProcedures(catalog, schemaPattern, procedureNamePattern);
		}
		return null;
	}

	@Override
	public ProcedureColumnInfo[] getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, int procedureColumnType)
		throws Exception
	{
		if (delegate != null)
		{
			return delegate.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, procedureColumnType);
		}
		return null;
	}

	@Override
	public TypeInfo[] getTypes(String catalog, String schemaPattern, String typeNamePattern)
		throws Exception
	{
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		try
		{
			if (delegate != null)
			{
				return delegate.getTypes(catalog, schemaPattern, typeNamePattern);
			}
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_META);
				return delegate.getTypes(catalog, schemaPattern, typeNamePattern);
			}
			throw ex;
		}
		return new TypeInfo[0];
	}

	@Override
	public KeyInfo[] getPrimaryKeys(String catalog, String schemaPattern, String tableNamePattern)
		throws Exception
	{
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		try
		{
			if (delegate != null)
			{
				return delegate.getPrimaryKeys(catalog, schemaPattern, tableNamePattern);
			}
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_META);
				return delegate.getPrimaryKeys(catalog, schemaPattern, tableNamePattern);
			}
			throw ex;
		}
		return new KeyInfo[0];
	}

	@Override
	public ForeignKeyInfo[] getImportedKeys(String catalog, String schemaPattern, String tableNamePattern)
		throws Exception
	{
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		try
		{
			if (delegate != null)
			{
				return delegate.getImportedKeys(catalog, schemaPattern, tableNamePattern);
			}
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_META);
				return delegate.getImportedKeys(catalog, schemaPattern, tableNamePattern);
			}
			throw ex;
		}
		return new ForeignKeyInfo[0];
	}

	@Override
	public KeyInfo[] getIndexInfo(String catalog, String schema, String table)
		throws Exception
	{
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		try
		{
			if (delegate != null)
			{
				return delegate.getIndexInfo(catalog, schema, table);
			}
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_META);
				return delegate.getIndexInfo(catalog, schema, table);
			}
			throw ex;
		}
		return new KeyInfo[0];
	}

	@Override
	public ForeignKeyInfo[] getExportedKeys(String catalog, String schema, String table)
		throws Exception
	{
		refreshUnlessDisconnect(CallType.CALL_TABLE_META);
		try
		{
			if (delegate != null)
			{
				return delegate.getExportedKeys(catalog, schema, table);
			}
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_META);
				return delegate.getExportedKeys(catalog, schema, table);
			}
			throw ex;
		}
		return new ForeignKeyInfo[0];
	}

	@Override
	public StatementHandle createStatement(StatementId id, SqlStatement preparedStatementSql, int statementType)
		throws Exception
	{
		// Statement creation refreshes with the data call type, whereas the metadata calls use
		// CALL_TABLE_META.
		refreshUnlessDisconnect(CallType.CALL_TABLE_DATA);
		try
		{
			if (delegate == null)
			{
				return null;
			}
			
			StatementHandle statement = delegate.createStatement(id, preparedStatementSql, statementType);
			// Points the statement back at this wrapper rather than at the delegate.
			statement.setConnection(this);
			return statement;
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_DATA);
				StatementHandle statement = delegate.createStatement(id, preparedStatementSql, statementType);
				statement.setConnection(this);
				return statement;
			}
			throw ex;
		}
	}

	@Override
	public void flush()
		throws Exception
	{
		refreshUnlessDisconnect(CallType.CALL_TABLE_DATA);
		try
		{
			if (delegate != null)
			{
				delegate.flush();
			}
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshUnlessDisconnect(CallType.CALL_TABLE_DATA);
				delegate.flush();
				return;
			}
			throw ex;
		}
	}

	@Override
	public void connect()
		throws Exception
	{
		// Uses the same check as refreshUnlessDisconnect but without a call type.
		refreshIfNeeded();
		try
		{
			if (delegate != null)
			{
				delegate.connect();
			}
		}
		catch (AuthException ex)
		{
			if (handleAuthError(ex))
			{
				refreshIfNeeded();
				delegate.connect();
				return;
			}
			throw ex;
		}
	}

	@Override
	public void close()
		throws Exception
	{
		// Closes without any token refresh or auth retry.
		if (delegate != null)
		{
			delegate.close();
		}
	}

	public void refreshIfNeeded()
		throws Exception
	{
		if (needsRefresh())
		{
			synchronizeCredentials();
		}
	}

	@Override
	public void open(Object state)
		throws Exception
	{
		// The base open runs before synchronization, so the token is loaded only after the base
		// connection state is set up.
		super.open(state);
		if (tokenProvider.usesOAuth(context))
		{
			synchronizeCredentials();
		}
	}

	public void refreshUnlessDisconnect(CallType type)
		throws Exception
	{
		// Disconnect calls never trigger synchronization; every other call type does whenever
		// needsRefresh is true.
		if (type != CallType.CALL_DISCONNECT && needsRefresh())
		{
			synchronizeCredentials();
		}
	}

	/**
	 * Overridable hook; here it equals usesOAuth, so each call under OAuth reads the credential
	 * store again.
	 */
	protected boolean needsRefresh()
		throws Exception
	{
		return tokenProvider.usesOAuth(context);
	}

	/**
	 * Returns quietly when there is no store or it holds no credentials entry. When failOnIoError
	 * is false and the read fails, token stays null and nothing is loaded.
	 */
	private void readToken(CredentialStore creds)
		throws Exception
	{
		if (creds == null || !creds.contains("credentials"))
		{
			return;
		}

		String token = null;
		try
		{
			long startTimestamp = System.currentTimeMillis();
			token = creds.read("credentials");
			long stopTimestamp = System.currentTimeMillis();

			context.log(4, LogCategory.OAUTH, "readToken operation took {0} ms", new Object[] { Long.valueOf(stopTimestamp - startTimestamp) });
		}
		catch (Exception e)
		{
			if (failOnIoError)
			{
				throw ExceptionFactory.create(ErrorCategory.CORE, e, "An error was encountered when reading the credentials file: [{0}]", new Object[] { PropertyUtils.getErrorMessage(e) });
			}
		}

		if (!PropertyUtils.isNullOrEmpty(token))
		{
			// Every decrypted name/value pair, which are the persisted keys written by
			// buildTokenString, is copied into the context.
			Hashtable tokenValues = CryptoUtils.decryptProperties(token, getProperty("OAuthEncryptKey"), new String[1]);

			Enumeration keys = tokenValues.keys();
			while (keys.hasMoreElements())
			{
				String key = (String)keys.nextElement();
				context.setValue(key, tokenValues.get(key));
			}

			// The persisted token is a semicolon-separated list of key=value parts; each part must
			// contain '='. The key is taken up to the first '=', so the part k=x=y sets k to x=y.
			String persistedToken = getProperty("_persist_credentialstoken");
			if (persistedToken.length() > 0)
			{
				String[] tokenParts = PropertyUtils.split(persistedToken, true, ';');
				String[] parts = tokenParts;
				int i = parts.length;
				
				for (int j = 0; j < i; j++)
				{
					String part = parts[j];
					String key = part.substring(0, part.indexOf('='));
					String value = part.substring(part.indexOf('=') + 1);
					context.setValue(key, value);
				}
			}
		}
	}

	/**
	 * Writes only when the store already has a credentials entry, so it updates that entry but
	 * never creates it.
	 */
	private void writeToken(CredentialStore creds)
		throws Exception
	{
		if (creds == null || !creds.contains("credentials"))
		{
			return;
		}

		String authKey = getProperty("OAuthEncryptKey");

		Encrypter encrypter = null;
		if (encryptionEnabled || !PropertyUtils.isNullOrEmpty(authKey))
		{
			// The encrypter is disposed in the finally block even if encryption throws. The stored
			// form is the prefix encrypted:, the salt, a colon and the ciphertext.
			encrypter = CryptoUtils.createEncrypter("AES256PKNEW", authKey);
		}

		String tokenValue = buildTokenString();
		if (encrypter != null) {
			try
			{
				tokenValue = "encrypted:" + encrypter.getSalt() + ":" + encrypter.encrypt(tokenValue);
			}
			finally
			{
				encrypter.dispose();
			}
		}

		try
		{
			// An empty string is not written; that can only happen when nothing is encrypted and
			// no persisted value is set.
			if (tokenValue.length() > 0)
			{
				long startTimestamp = System.currentTimeMillis();
				creds.write("credentials", tokenValue);
				long stopTimestamp = System.currentTimeMillis();

				context.log(4, LogCategory.OAUTH, "writeToken operation took {0} ms", new Object[] { Long.valueOf(stopTimestamp - startTimestamp) });
			}
		}
		catch (Exception e)
		{
			if (failOnIoError)
			{
				throw ExceptionFactory.create(ErrorCategory.CORE, e, "An error was encountered when writing the credentials file to disk: [{0}]", new Object[] { PropertyUtils.getErrorMessage(e) });
			}
		}
	}

	/**
	 * Builds one key=value line per non-empty persisted key, joined by the system line separator.
	 * For example, _persist_expiresin set to 3600 gives the line _persist_expiresin=3600. Line
	 * order follows Hashtable enumeration and is not fixed.
	 */
	private String buildTokenString()
	{
		StringBuilder token = new StringBuilder();
		
		String endLine = PropertyUtils.getSystemProperty("line.separator", "\r\n");
		
		for (Enumeration<String> keys = persistKeys.keys(); keys.hasMoreElements();)
		{
			String key = keys.nextElement();
			if (!PropertyUtils.isNullOrEmpty(getProperty(key)))
			{
				token.append(key).append("=").append(getProperty(key)).append(endLine);
			}
		}
		
		return token.toString();
	}

	/**
	 * The token is checked once without the store lock; only when it is not valid and a
	 * credentials entry exists is the lock taken. Without an entry, handleTokenStatus runs
	 * unlocked and its writeToken returns early.
	 */
	public void synchronizeCredentials()
		throws Exception
	{
		synchronized (syncLock)
		{
			CredentialStore creds = context.getCredentialStore();

			readToken(creds);

			TokenStatus status = getTokenStatus();
			if (status != TokenStatus.Valid)
			{
				if (creds == null || !creds.contains("credentials"))
				{
					handleTokenStatus(status, creds);
					return;
				}

				// The timeout in seconds becomes the lock lease in milliseconds; for example, 30
				// gives 30000.
				int leaseTime = context.getTimeout() * 1000;
				// CredentialFileLeaseTime, default 2000, is used as the length of the pause below.
				int timeout = PropertyUtils.parseInt(getProperty("CredentialFileLeaseTime"), 2000);

				long startTimestamp = System.currentTimeMillis();
				creds.lock("credentials", leaseTime);
				long stopTimestamp = System.currentTimeMillis();

				context.log(4, LogCategory.OAUTH, "acquireLock operation took {0} ms", new Object[] { Long.valueOf(stopTimestamp - startTimestamp) });

				try
				{
					// Reloaded under the lock, because another holder may have renewed the token
					// between the first read and acquiring the lock.
					readToken(creds);

					status = getTokenStatus();

					// Pause for the configured lease time before handling the token
					if (((status == TokenStatus.Expiring) || (status == TokenStatus.Unknown)) && (timeout > 0))
					{
						long time = System.currentTimeMillis();
						while (System.currentTimeMillis() - time < timeout)
						{
							// Waits in 50 ms steps until the pause has elapsed; with the default
							// 2000 that is about 40 waits. The status is not recomputed after the
							// pause.
							PropertyUtils.waitOn(waitLock, 50, true);
						}
					}

					if (status != TokenStatus.Valid)
					{
						handleTokenStatus(status, creds);
					}
				}
				finally
				{
					startTimestamp = System.currentTimeMillis();
					// Unlocking in finally releases the store lock even when fetching or writing
					// the token throws.
					creds.unlock("credentials");
					stopTimestamp = System.currentTimeMillis();

					context.log(4, LogCategory.OAUTH, "releaseLock operation took {0} ms", new Object[] { Long.valueOf(stopTimestamp - startTimestamp) });
				}
			}

			// The token parts are applied to the context after every synchronization, whether or
			// not a new token was obtained.
			String currentToken = getProperty("_persist_credentialstoken");
			if (currentToken.length() > 0)
			{
				String[] tokenParts = PropertyUtils.split(currentToken, true, ';');
				String[] parts = tokenParts;
				int i = parts.length;
				
				for (int j = 0; j < i; j++)
				{
					String part = parts[j];
					String key = part.substring(0, part.indexOf('='));
					String value = part.substring(part.indexOf('=') + 1);
					context.setValue(key, value);
				}
			}
		}
	}

	private void handleTokenStatus(TokenStatus status, CredentialStore creds)
		throws Exception
	{
		// NotFound always leads to a full token request.
		if (status == TokenStatus.NotFound)
		{
			fetchNewToken();
		}
		else if ((status == TokenStatus.Expired) || (status == TokenStatus.Expiring))
		{
			if (tokenProvider.getRefreshRequest() != null)
			{
				tryRefresh();
			}
			else
			{
				fetchNewToken();
			}
		}
		else if (status == TokenStatus.Unknown)
		{
			// Unknown returns without writing, so nothing is saved to the store. Valid falls
			// through to writeToken without a fetch, but callers pass only non-Valid statuses.
			return;
		}

		writeToken(creds);
	}

	/**
	 * Any failure of the refresh request is logged and replaced by a full token request; a failure
	 * of that request propagates.
	 */
	private void tryRefresh()
		throws Exception
	{
		try
		{
			refreshToken();
		}
		catch (Exception ex)
		{
			context.getLogger().logException(1, LogCategory.OAUTH, ex);
			context.log(1, LogCategory.OAUTH, "Failed refreshing access token, attempting to get a new token.");
			fetchNewToken();
		}
	}

	private String getPersistedToken()
	{
		return getProperty("_persist_credentialstoken");
	}

	private String getExpiresIn()
	{
		// The live value takes precedence over the persisted one. Once the persisted value is
		// copied in, later calls keep using the context copy, and handleAuthError relies on this
		// order.
		String value = getProperty("credentialsexpiresin");
		
		if (value.length() <= 0)
		{
			value = getProperty("_persist_expiresin");
			context.setValue("credentialsexpiresin", value);
		}
		
		return value;
	}

	/**
	 * Maps a missing context value to an empty string, so callers can test length() without null
	 * checks.
	 */
	private String getProperty(String key)
	{
		String value = context.getValue(key);
		
		if (value == null)
		{
			return "";
		}
		
		return value;
	}

	private void fetchNewToken()
		throws Exception
	{
		applyTokenResponse(tokenProvider.getTokenRequest());
	}

	private void refreshToken()
		throws Exception
	{
		applyTokenResponse(tokenProvider.getRefreshRequest());
	}

	private void applyTokenResponse(TokenRequest message)
		throws Exception
	{
		Object actualResult = null;

		// The timestamp is taken before the request is sent, so the token lifetime is counted from
		// the start of the request.
		context.setStringValue("_persist_credentials_timestamp", "" + System.currentTimeMillis());

		List actuals = executeRequest(null, null, null, 0, message, new Hashtable(), 0, CallType.CALL_TABLE_DATA);
		// Only the first result row is applied; an empty result changes nothing but the timestamp.
		if (actuals.size() > 0)
		{
			applyTokenResponse((ParameterMap)actuals.get(0));
		}
	}

	/**
	 * Each response field found is stored under its persisted key and also under its own name. For
	 * example, credentialsexpiresin of 3600 sets both _persist_expiresin and credentialsexpiresin
	 * to 3600. The credentialstoken field is instead split into its key=value parts, each set in
	 * the context.
	 */
	private void applyTokenResponse(ParameterMap message)
		throws AuthException
	{
		Enumeration<String> keys = persistKeys.keys();
		while (keys.hasMoreElements())
		{
			String key = keys.nextElement();
			
			String propertyKey = persistKeys.get(key);
			String value = message.get(propertyKey);
			
			if (!PropertyUtils.isNullOrEmpty(value))
			{
				context.setValue(key, value);

				if (!"credentialstoken".equals(propertyKey))
				{
					context.setValue(propertyKey, value);
				}
				else
				{
					String[] tokenParts = PropertyUtils.split(value, true, ';');
					String[] parts = tokenParts;
					int i = parts.length;
					
					for (int j = 0; j < i; j++)
					{
						String part = parts[j];
						String partKey = part.substring(0, part.indexOf('='));
						String partValue = part.substring(part.indexOf('=') + 1);
						context.setValue(partKey, partValue);
					}
				}
			}
		}
	}

	/**
	 * Returns NotFound when there is no token and Unknown when the lifetime or timestamp is
	 * missing. A lifetime of -1 means the token never expires; a non-numeric value makes
	 * Long.parseLong throw NumberFormatException.
	 */
	protected TokenStatus getTokenStatus()
	{
		if (getPersistedToken().length() <= 0)
		{
			return TokenStatus.NotFound;
		}
		String expiresIn = getExpiresIn();
		String timestamp = getProperty("_persist_credentials_timestamp");
		if ((expiresIn.length() <= 0) || (timestamp.length() <= 0))
		{
			return TokenStatus.Unknown;
		}
		long lExpiresIn = Long.parseLong(expiresIn);
		if (lExpiresIn == -1L)
		{
			return TokenStatus.Valid;
		}

		long lTimestamp = Long.parseLong(timestamp);

		long elapsedMs = System.currentTimeMillis() - lTimestamp;
		long totalMs = lExpiresIn * 1000L;

		// Treated as expiring once 90% of the lifetime has passed or less than 10 seconds remain
		if ((elapsedMs > 0.9D * totalMs) || (totalMs - elapsedMs < 10000L))
		{
			if (elapsedMs >= totalMs + 2000L)
			{
				return TokenStatus.Expired;
			}
			return TokenStatus.Expiring;
		}

		return TokenStatus.Valid;
	}

	public static enum TokenStatus
	{
		Valid,  Expired,  Expiring,  Unknown,  NotFound;
	}
}
