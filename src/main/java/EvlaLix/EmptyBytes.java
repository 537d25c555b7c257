package EvlaLix;

/**
 * Shared zero-length array; it is immutable because it has no elements.
 */
class EmptyBytes {
   public static final byte[] EMPTY = new byte[0];
}
