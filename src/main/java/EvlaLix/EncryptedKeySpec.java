/*
 * KeySpec holding a salt and encryption parameters, both stored as given.
 */
package EvlaLix;

import java.security.spec.KeySpec;

class EncryptedKeySpec
  implements KeySpec
{
  private EncryptionParameters parameters;
  private byte[] salt;

  public EncryptedKeySpec(byte[] salt, EncryptionParameters parameters)
  {
    this.parameters = parameters;
    this.salt = salt;
  }
}
