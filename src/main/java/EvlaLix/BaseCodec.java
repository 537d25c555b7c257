package EvlaLix;

/**
 * Base of the codecs.
 */
public abstract class BaseCodec {
}
