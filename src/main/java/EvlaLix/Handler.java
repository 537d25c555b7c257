package EvlaLix;

/**
 * A handler of requests or events.
 */
interface Handler {
}
