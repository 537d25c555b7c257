/*
 * Decodes a DER sequence into the public fields of an attribute certificate info, in a fixed
 * order: an optional integer version, a subject chosen by context tag, issuer names, validity,
 * serial number bytes, signature info and attributes, then optional trailing elements. Fields keep
 * their initial values until decode assigns them. Only one of holder and subjectGroup is filled,
 * the one matching the tag.
 */
package EvlaLix;

import java.util.Vector;

class AttributeCertificateInfo
{
  public int version = 0;
  public HolderInfo holder = null;
  public Vector<GeneralName> subjectGroup = null;
  public Vector<GeneralName> issuer = new Vector();

  public ValidityPeriod validity = new ValidityPeriod();
  public byte[] serialNumber = CryptoConstants.EMPTY_BYTES;
  public SignatureInfo signatureInfo = new SignatureInfo();

  public AttributeSet attributes = new AttributeSet(48);

  public byte[] issuerUid = null;

  public Vector<CertificateExtension> extensions = null;

  public void decode(DerReader input)
  {
    input.enterSequence();
    if (input.peekTag() == 2)
      version = input.readInteger();
    else {
      version = 0;
    }
    int tag = input.peekTag();
    input.enterContext(tag);
    if (tag == 160) {
      holder = new HolderInfo();
      holder.decode(input);
    } else if (tag == 161) {
      subjectGroup = new Vector();
      GeneralName.decodeAll(input, subjectGroup);
    } else {
      throw new CryptoException(446, "Unsupported subject CHOICE tag " + 
        tag);
    }
    input.exitContext();
    GeneralName.decodeAll(input, issuer);

    validity.decode(input);

    serialNumber = input.readIntegerBytes();

    signatureInfo.decode(input);

    attributes.decode(input);

    // Trailing elements may come in any order until the sequence ends; any tag other than 3 or 48
    // stops decoding with an exception.
    while (input.hasMoreElements()) {
      tag = input.peekTag();
      if (tag == 3)
        issuerUid = input.readBitString();
      else if (tag == 48) {
        extensions = new Vector();
        CertificateExtension.decodeAll(input, extensions);
      }
      else {
        throw new CryptoException(446, "Unsupported AttributeCertificateInfoV1 tag " + 
          tag);
      }
    }
    input.exitSequence();
  }
}
