package GarleDex;

class QueryCommand extends CommandBase {

	@Override
	public ResultSetBase execute() throws Exception {
		ConfigSource conn = getConnection();
		if (conn instanceof ConnectionConfig) {
			try {
				// Settings may be given in a comment of the query.
				CommentSettings cfs = statement.getCommentSettings();
				if (cfs != null) {
					ConnectionConfig icon = (ConnectionConfig) conn;

					// Merge into caller's connection settings.
					icon.applySettings(cfs.getProperties());
				}
			} catch (EngineException le) {
				// Only ignorable errors are logged and skipped.
				if (!ErrorPolicy.isIgnorable((Exception) le)) {
					throw le;
				}

				conn.getProviderLogger().logMessage("info", Messages.format("Query Ignored: \"{0}\". {1}", statement.getSql(),
						CommonUtils.formatException(le)));
			}
		} else {
			conn.getProviderLogger().logMessage("info", Messages.format("Query Ignored: \"{0}\". ", statement.getSql()));
		}

		return new ResultBuilder(session, null).setUpdateCount(0).build();
	}
}
