package EvlaLix;

import java.util.EnumMap;

/**
 * What a metadata query runs in: the client session and the statement's row limit.
 */
final class QueryContext {
	/** A client session: its settings as text. */
	static final class Session {
		final EnumMap<ConnectionSetting, String> properties = new EnumMap<ConnectionSetting, String>(ConnectionSetting.class);
	}

	private final Session session = new Session();
	private final int maxRows;

	QueryContext(int maxRows) {
		this.maxRows = maxRows;
	}

	Session getSession() {
		return session;
	}

	/** The most rows the statement may give; 0 for no limit. */
	int getMaxRows() {
		return maxRows;
	}
}
