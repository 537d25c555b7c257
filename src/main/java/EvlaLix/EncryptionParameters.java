package EvlaLix;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The algorithm parameters an EncryptedKeySpec carries next to its salt.
 */
interface EncryptionParameters extends AlgorithmParameterSpec {
}
