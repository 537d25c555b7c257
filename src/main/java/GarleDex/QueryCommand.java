package GarleDex;

class QueryCommand extends CommandBase {

	@Override
	public ResultSetBase execute() throws Exception {
		EngineConnection conn = getConnection();
		if (conn instanceof ConfigurableConnection) {
			try {
				// Settings may be given in a comment of the query.
				CommentSettings cfs = statement.getCommentSettings();
				if (cfs != null) {
					ConfigurableConnection icon = (ConfigurableConnection) conn;

					// Merge into caller's connection settings.
					icon.applySettings(cfs.getProperties());
				}
			} catch (EngineException le) {
				// Only ignorable errors are logged and skipped.
				if (!ErrorPolicy.isIgnorable((Exception) le)) {
					throw le;
				}

				EngineLog.write(0, LogCategory.QUERY, "Query Ignored: \"{0}\". {1}", statement.getSql(),
						ErrorMessages.format(le));
			}
		} else {
			EngineLog.write(0, LogCategory.QUERY, "Query Ignored: \"{0}\". ", statement.getSql());
		}

		return new ResultBuilder(session, null).setUpdateCount(0).build();
	}
}
