package EvlaLix;

/**
 * A named transaction.
 */
interface Transaction {
	String getName();
}
