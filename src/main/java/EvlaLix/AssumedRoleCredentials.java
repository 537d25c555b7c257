/*
 * Builds a credentials value object from a JSON reply that carries an assumed-role credential set.
 * parse sets up a JsonReader, parses the text, and reads each value by path through
 * extractJsonValue, which gives null for any absent path. The ten values then go to the
 * constructor, and every field is final. Only the first entry of credentialSet is read, while
 * subjectArn is read from the top of the document.
 */
package EvlaLix;

import GarleDex.EngineException;
import GarleDex.ErrorFactory;
import GarleDex.TimeAuth;

public class AssumedRoleCredentials {
   private final String assumedRoleArn;
   private final String assumedRoleId;
   private final String accessKeyId;
   private final String secretAccessKey;
   private final String sessionToken;
   private final TimeAuth expiration;
   private final int packedPolicySize;
   private final String roleArn;
   private final String sourceIdentity;
   private final String subjectArn;

   public AssumedRoleCredentials(String assumedRoleArn, String assumedRoleId, String accessKeyId, String secretAccessKey, String sessionToken, TimeAuth expiration, int packedPolicySize, String roleArn, String sourceIdentity, String subjectArn) {
      this.assumedRoleArn = assumedRoleArn;
      this.assumedRoleId = assumedRoleId;
      this.accessKeyId = accessKeyId;
      this.secretAccessKey = secretAccessKey;
      this.sessionToken = sessionToken;
      this.expiration = expiration;
      this.packedPolicySize = packedPolicySize;
      this.roleArn = roleArn;
      this.sourceIdentity = sourceIdentity;
      this.subjectArn = subjectArn;
   }

   /**
    * Only a failed parse throws. A missing value leaves its field null, or gives the policy size
    * whatever PropertyUtils.toInt returns with -1 as the fallback.
    */
   public static AssumedRoleCredentials parse(String json) throws EngineException {
      JsonReader reader = new JsonReader();
      reader.setBuildDom(true);
      reader.config("StringProcessingOptions=1");
      reader.setRootPath("/json/message");
      reader.setInput(json);

      try {
         reader.parse();
      } catch (JsonException e) {
         // ErrorFactory.wrap converts the reader's JsonException, so EngineException stays the
         // method's only declared checked exception.
         throw ErrorFactory.wrap(e);
      }

      // Every credential path indexes [1], so only the first credentialSet entry is used and any
      // later entries are not read.
      String assumedRoleArn = extractJsonValue(reader, "/json/credentialSet/[1]/assumedRoleUser/arn");
      String assumedRoleId = extractJsonValue(reader, "/json/credentialSet/[1]/assumedRoleUser/assumedRoleId");
      String accessKeyId = extractJsonValue(reader, "/json/credentialSet/[1]/credentials/accessKeyId");
      String secretAccessKey = extractJsonValue(reader, "/json/credentialSet/[1]/credentials/secretAccessKey");
      String sessionToken = extractJsonValue(reader, "/json/credentialSet/[1]/credentials/sessionToken");
      String expirationText = extractJsonValue(reader, "/json/credentialSet/[1]/credentials/expiration");
      TimeAuth expiration = null;
      // Expiration is parsed only when its text is present, so a reply without it yields a null
      // expiration and TimeAuth.parse is never called with null.
      if (expirationText != null) {
         expiration = TimeAuth.parse(expirationText);
      }

      String policySizeText = extractJsonValue(reader, "/json/credentialSet/[1]/packedPolicySize");
      // -1 is handed to PropertyUtils.toInt as the fallback, for example when packedPolicySize is
      // absent and the text is null.
      int packedPolicySize = PropertyUtils.toInt(policySizeText, -1);
      String roleArn = extractJsonValue(reader, "/json/credentialSet/[1]/roleArn");
      String sourceIdentity = extractJsonValue(reader, "/json/credentialSet/[1]/sourceIdentity");
      // subjectArn lives outside credentialSet, directly under the root.
      String subjectArn = extractJsonValue(reader, "/json/subjectArn");
      return new AssumedRoleCredentials(assumedRoleArn, assumedRoleId, accessKeyId, secretAccessKey, sessionToken, expiration, packedPolicySize, roleArn, sourceIdentity, subjectArn);
   }

   public String getAccessKeyId() {
      return this.accessKeyId;
   }

   public String getSecretAccessKey() {
      return this.secretAccessKey;
   }

   public String getSessionToken() {
      return this.sessionToken;
   }

   public TimeAuth getExpiration() {
      return this.expiration;
   }

   public String getRoleArn() {
      return this.roleArn;
   }

   /**
    * tryXPath reports whether the path exists and positions the reader there, so getText reads
    * that node. A failed lookup returns null.
    */
   private static String extractJsonValue(JsonReader reader, String path) {
      return reader.tryXPath(path) ? reader.getText() : null;
   }
}
