package EvlaLix;

/**
 * Names of the settings a client session holds.
 */
enum ConnectionSetting {
	/** Rows fetched at a time, as the session set it. */
	FETCH_SIZE,
	/** Rows fetched at a time when the session set none. */
	DEFAULT_FETCH_SIZE
}
