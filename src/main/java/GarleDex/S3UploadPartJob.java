/*
 * Uploads one part of a multipart S3 upload as a named transfer job. run makes new request params
 * from the client, copies the shared request into them, and sets bucket and object. It adds
 * partNumber and uploadId as options and PUTs the part's bytes. The part number and the returned
 * ETag are then added to a results list passed in by the caller, under a lock also passed in.
 * Entries are added in the order jobs finish, not in part-number order.
 */
package GarleDex;

import java.util.ArrayList;

/**
 * Upload one part of an S3 file.
 */
public class S3UploadPartJob implements TransferEvent {
	final private ServiceClient client;
	final private RequestParams request;
	final private String bucket, objectKey, uploadId;
	final private int partNumber;
	final private byte[] data;
	final private ArrayList<S3Uploader.PartETag> results;
	final private Object lock;

	/**
	 * Constructor.
	 *
	 * @param client    The ServiceClient to use to upload.
	 * @param request   The RequestParams to use to connect to S3.
	 * @param bucket    Bucket name.
	 * @param objectKey Object key.
	 * @param partNum   Part number.
	 */
	public S3UploadPartJob(final ServiceClient client,
	                       final RequestParams request, final String bucket,
	                       final String objectKey, final String uploadId, final int partNum,
	                       final byte[] data, final ArrayList<S3Uploader.PartETag> results,
	                       final Object lock) {
		this.client = client;
		this.request = request;
		this.bucket = bucket;
		this.objectKey = objectKey;
		this.uploadId = uploadId;
		this.partNumber = partNum;
		this.data = data;
		this.results = results;
		this.lock = lock;
	}

	@Override
	public String getName() {
		// For example, part 3 is named "S3UploadPartJob-3".
		return "S3UploadPartJob-" + partNumber;
	}

	@Override
	public void run(final TransferTask task) throws Exception {
		final RequestParams req = this.client.createParams();
		// Working on a copy keeps this part's bucket and object settings off the shared request.
		CommonUtils.copyParams(this.request, req, false);

		req.set("bucket", this.bucket);
		req.set("object", this.objectKey);

		final ArrayList<NameValuePair> options = new ArrayList<>();
		options.add(new NameValuePair("partNumber", CommonUtils.intToString(this.partNumber)));
		options.add(new NameValuePair("uploadId", this.uploadId));

		final HttpRequest httpRequest = new HttpRequest.Builder(this.client, req, "put")
				.withParams(options)
				.withBody(this.data)
				.build();

		httpRequest.setBody(this.data);

		httpRequest.execute("put", null);
		// Several jobs can share one results list, so each add happens under the lock the caller
		// passed in.
		synchronized(this.lock) {
			final S3Uploader.PartETag pe = new S3Uploader.PartETag(this.partNumber, httpRequest.getEtag());
			this.results.add(pe);
		}
	}
}
