/*
 * Uploads a stream as one object and chooses between a single PUT and a multipart upload by its
 * size. upload reads the first part-sized block: a shorter block is sent in one request, and a
 * full block starts a multipart upload. In the multipart path each part is sent by a job on a
 * TaskExecutor, and each job gets the shared parts list and the static lock. A TransferCounter
 * counts finished and failed parts, and the calling thread waits until every part has reported. It
 * then completes the upload with the sorted PartETag list, or aborts it on any failure.
 */
package GarleDex;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public class S3Uploader {
   private final ServiceClient client;
   private final ConfigSource config;
   private final RequestParams params;
   /**
    * Static, so every uploader shares it; part jobs receive it together with the parts list, and
    * the wait loop waits on it.
    */
   private static final Object lock = new Object();

   public S3Uploader(ServiceClient client, ConfigSource config, RequestParams params) {
      this.client = client;
      this.config = config;
      this.params = params;
   }

   public void upload(String bucket, String key, InputStream stream) throws EngineException {
      // The part size comes from ChunkSize, otherwise from SimpleUploadLimit taken as bytes,
      // otherwise 10485760 bytes (10 × 1024 × 1024). e.g. ChunkSize 8 gives 8 × 1048576 = 8388608.
      String setting = this.params.get("ChunkSize");
      long partSize;
      if (!CommonUtils.isNullOrEmpty(setting)) {
         // ChunkSize is given in megabytes
         partSize = CommonUtils.toLong(setting, 10L) * 1024L * 1024L;
      } else {
         setting = this.config.getSetting("SimpleUploadLimit");
         if (!CommonUtils.isNullOrEmpty(setting)) {
            partSize = CommonUtils.toLong(setting, 0L);
         } else {
            partSize = 10485760L;
         }
      }

      // the part size is never below 5 MB
      if (partSize < 5242880L) {
         // e.g. a SimpleUploadLimit of 1000000 is raised to 5242880.
         partSize = 5242880L;
      }

      int bufferSize = (int)partSize;
      byte[] buffer = new byte[bufferSize];
      int bytesRead = CommonUtils.readFully(stream, buffer);
      // The first block decides the path. e.g. with a 5 MB part size, a 3 MB stream goes out as
      // one PUT, while a stream of exactly 5 MB fills the buffer and becomes a multipart upload
      // with a single part. A negative count sends nothing.
      if (bytesRead >= 0) {
         // data that fits into one buffer is sent with a single request
         if (bytesRead < bufferSize) {
            this.putSmallObject(bucket, key, buffer, bytesRead);
         } else {
            this.uploadMultipart(bucket, key, stream, buffer, bufferSize);
         }

      }
   }

   private void putSmallObject(String bucket, String key, byte[] data, int length) throws EngineException {
      // The content type defaults to application/octet-stream, the Access parameter becomes the
      // x-amz-acl header, and the body is trimmed to the bytes actually read.
      Hashtable headers = new Hashtable();
      headers.put("Content-Type", CommonUtils.ifEmpty(this.params.get("ContentType"), "application/octet-stream"));
      HeaderUtils.putIfMatchHeader(headers, this.params);
      String acl = HeaderUtils.toCannedAcl(this.params.get("Access"));
      HeaderUtils.putHeader(headers, "x-amz-acl", acl);
      byte[] body = this.copyBytes(data, length);
      HttpRequest request = (new HttpRequest.Builder(this.client, this.newRequestParams(bucket, key), "put")).headers(headers).body(body).build();
      request.setBody(body);
      request.execute("put", (ResponseHandler)null);
   }

   private void uploadMultipart(String bucket, String key, InputStream stream, byte[] firstPart, int partSize) throws EngineException {
      String uploadId = this.initiateMultipartUpload(bucket, key);
      // A missing UploadId fails before any part is sent, so no abort is attempted.
      if (CommonUtils.isNullOrEmpty(uploadId)) {
         throw ErrorFactory.create("CreateMultipartUpload returned no UploadId.");
      } else {
         ArrayList parts = new ArrayList();
         String maxThreads = this.config.getSetting("MaxThreads");
         // MaxThreads sets the executor's thread count, with 5 as the fallback passed to toInt.
         int threadCount = CommonUtils.toInt(maxThreads, 5);
         S3Uploader.TransferCounter counter = new S3Uploader.TransferCounter();
         TaskExecutor executor = new TaskExecutor(counter, threadCount);
         executor.setDaemon(true);
         boolean completed = false;
         int bytesRead = 0;

         try {
            ServiceClient partClient = ClientFactory.cloneClient(this.client);
            RequestParams partParams = this.params;
            // bytesRead is still 0 at this point, so the first block always becomes part 1.
            int partNumber = bytesRead + 1;
            executor.submit(new S3UploadPartJob(partClient, partParams, bucket, key, uploadId, partNumber, firstPart, parts, lock));

            byte[] partData;
            // The update clause runs after each positive read and submits that block under the
            // next part number; reading stops at the first count of 0 or less.
            for(byte[] buffer = new byte[partSize]; (bytesRead = CommonUtils.readFully(stream, buffer)) > 0; executor.submit(new S3UploadPartJob(ClientFactory.cloneClient(this.client), this.params, bucket, key, uploadId, ++partNumber, partData, parts, lock))) {
               partData = buffer;
               // Only a final short block is copied into an array of its exact length, e.g. 3
               // bytes left over give a 3-byte part.
               if (bytesRead < partSize) {
                  partData = new byte[bytesRead];
                  System.arraycopy(buffer, 0, partData, 0, bytesRead);
               }

               // A new buffer is allocated for every read because the submitted job keeps the
               // array it was given. Refilling the same array would overwrite a part that has not
               // been sent yet.
               buffer = new byte[partSize];
            }

            // wait until every submitted part has finished or failed
            while(true) {
               synchronized(lock) {
                  CommonUtils.waitOn(lock, 20);
               }

               // Failed parts count as completed too, so the loop ends once all partNumber parts
               // have reported. A single recorded error then fails the whole upload.
               if (counter.getCompletedCount() >= partNumber) {
                  if (counter.getError() != null) {
                     throw ErrorFactory.wrap(counter.getError());
                  }

                  this.completeMultipartUpload(bucket, key, uploadId, parts);
                  completed = true;
                  break;
               }
            }
         } finally {
            // Any exception, including a part error, aborts the upload on the service. Errors from
            // the abort itself are swallowed, so the original exception is the one thrown.
            if (!completed) {
               try {
                  this.abortMultipartUpload(bucket, key, uploadId);
               } catch (Throwable ignored) {
               }
            }

            // The executor is shut down on success and on failure alike.
            executor.shutdown();
         }

      }
   }

   private String initiateMultipartUpload(String bucket, String key) throws EngineException {
      Hashtable headers = new Hashtable();
      String acl = HeaderUtils.toCannedAcl(this.params.get("Access"));
      HeaderUtils.putHeader(headers, "x-amz-acl", acl);
      // A POST with the uploads subresource starts the upload. The UploadId element of the
      // response XML is mapped to the name UploadId so that UploadIdResponse can read it.
      HttpRequest request = (new HttpRequest.Builder(this.client, this.newRequestParams(bucket, key), "post")).headers(headers).subresource("uploads").build();
      request.addSignedHeader("/InitiateMultipartUploadResult");
      request.addHeader("UploadId", "/InitiateMultipartUploadResult/UploadId/");
      S3Uploader.UploadIdResponse response = new S3Uploader.UploadIdResponse();
      request.execute("post", response);
      return response.uploadId;
   }

   private void completeMultipartUpload(String bucket, String key, String uploadId, ArrayList<S3Uploader.PartETag> parts) throws EngineException {
      XmlBuilder xml = new XmlBuilder();
      // Parts may finish in any order, so they are sorted by number before the XML is built. e.g.
      // parts recorded as 3, 1, 2 become Part[0]=1, Part[1]=2, Part[2]=3.
      CommonUtils.sort(parts, new S3Uploader.PartNumberComparator());
      int index = 0;

      for(Iterator iterator = parts.iterator(); iterator.hasNext(); ++index) {
         S3Uploader.PartETag part = (S3Uploader.PartETag)iterator.next();
         xml.set("/CompleteMultipartUpload/Part[" + index + "]/PartNumber", CommonUtils.intToString(part.partNumber));
         xml.set("/CompleteMultipartUpload/Part[" + index + "]/ETag", part.etag);
      }

      byte[] body = CommonUtils.toBytes(xml.toString());
      RequestParams requestParams = this.newRequestParams(bucket, key);
      Hashtable headers = new Hashtable();
      headers.put("Content-Type", "application/xml");
      HeaderUtils.putIfMatchHeader(headers, this.params);
      ArrayList query = new ArrayList();
      // The uploadId query parameter ties this request to the parts already sent; abort uses it
      // the same way.
      query.add(new NameValuePair("uploadId", uploadId));
      HttpRequest request = (new HttpRequest.Builder(this.client, requestParams, "post")).queryParams(query).headers(headers).body(body).build();
      request.setBody(body);
      request.execute("post", (ResponseHandler)null);
   }

   private void abortMultipartUpload(String bucket, String key, String uploadId) throws EngineException {
      RequestParams requestParams = this.newRequestParams(bucket, key);
      ArrayList query = new ArrayList();
      query.add(new NameValuePair("uploadId", uploadId));
      // A DELETE with the uploadId cancels the multipart upload on the service side.
      HttpRequest request = (new HttpRequest.Builder(this.client, requestParams, "delete")).queryParams(query).build();
      request.execute("delete", (ResponseHandler)null);
   }

   private RequestParams newRequestParams(String bucket, String key) throws EngineException {
      // Each request gets fresh parameters copied from the caller's. bucket and object are set on
      // the copy rather than on this.params.
      RequestParams requestParams = this.client.createParams();
      CommonUtils.copyParams(this.params, requestParams, false);
      requestParams.set("bucket", bucket);
      requestParams.set("object", key);
      return requestParams;
   }

   private byte[] copyBytes(byte[] data, int length) {
      return Arrays.copyOf(data, length);
   }

   static final class TransferCounter implements TransferListener {
      /**
       * Updated through the listener callbacks and read by uploadMultipart's wait loop, hence the
       * atomic counter and the volatile error.
       */
      private final AtomicInteger completedCount;
      private volatile Exception error;

      private TransferCounter() {
         this.completedCount = new AtomicInteger(0);
      }

      @Override
      public void onTaskStarted(TransferTask task) {
      }

      @Override
      public void onTaskStopped(TransferTask task) {
      }

      @Override
      public void onTaskFinished(TransferTask task) {
      }

      @Override
      public void onItemStarted(TransferTask task, TransferEvent event) {
      }

      @Override
      public void onItemCompleted(TransferTask task, TransferEvent event) {
         this.completedCount.incrementAndGet();
      }

      @Override
      public void onItemFailed(TransferTask task, TransferEvent event, Exception error) {
         // Only the latest failure is kept. A failure still counts toward completion so that the
         // waiting loop can end.
         this.error = error;
         this.completedCount.incrementAndGet();
      }

      @Override
      public void onLog(String message) {
      }

      public Exception getError() {
         return this.error;
      }

      public int getCompletedCount() {
         return this.completedCount.get();
      }
   }

   public static class PartETag {
      public final int partNumber;
      public final String etag;

      public PartETag(int partNumber, String etag) {
         this.partNumber = partNumber;
         this.etag = etag;
      }
   }

   public static class PartNumberComparator implements Comparator {
      @Override
      public int compare(Object first, Object second) {
         return this.compareByPartNumber((S3Uploader.PartETag)first, (S3Uploader.PartETag)second);
      }

      public int compareByPartNumber(S3Uploader.PartETag first, S3Uploader.PartETag second) {
         // Sorts in ascending order of part number.
         return first.partNumber - second.partNumber;
      }
   }

   static final class UploadIdResponse implements ResponseHandler {
      public String uploadId;

      private UploadIdResponse() {
      }

      @Override
      public void handle(ServiceClient responseClient) throws EngineException {
         // Stores the UploadId read from the response result; uploadMultipart rejects it if it is
         // null or empty.
         this.uploadId = responseClient.getResult().getValue("UploadId");
      }
   }
}
