package EvlaLix;

/**
 * The target an AbstractDelegate forwards to.
 */
interface Delegate {
}
