package EvlaLix;

/**
 * Table filter; the base accepts every table and subclasses narrow it.
 */
class BaseFilter {
	public boolean accepts(String tableName) {
		return true;
	}
}
