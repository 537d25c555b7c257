/*
 * Mutable holder for the fields of one bucket and object request. Strings start empty, some byte
 * arrays start empty and others null, and maxKeys starts at -1.
 */
package GarleDex;

class RequestState {
   public String bucketName = "";
   public CountedNames bucketOptions = new CountedNames();
   public byte[] keyBytes = new byte[0];
   public int maxKeys = -1;
   public byte[] valueBytes = new byte[0];
   public String prefix = "";
   public CountedNames prefixOptions = new CountedNames();
   public byte[] marker = null;
   public String delimiter = "";
   public String contentType = "";
   public String encoding = "";
   public String location = "";
   public byte[] md5Bytes = null;
   public byte[] checksumBytes = null;
}
