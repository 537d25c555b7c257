package EvlaLix;

/**
 * A handle on a transaction or a part of one. The base is bound to no transaction: depth 0, no
 * owner and no transaction name.
 */
abstract class HandleBase {
	public abstract String getTypeName();

	public Transaction getTransaction() {
		return null;
	}

	public Transaction getOwner() {
		return getTransaction();
	}

	public String getTransactionName() {
		Transaction transaction = getTransaction();
		return transaction == null ? null : transaction.getName();
	}

	public int getDepth() {
		return 0;
	}
}
