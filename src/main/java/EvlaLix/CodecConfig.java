package EvlaLix;

/**
 * Configuration a Codec is given.
 */
public class CodecConfig {
}
