package GarleDex;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * DownloadObjects: downloads one object, the objects whose keys match a '*' pattern, or all
 * objects of a bucket (within the UpdatedStartDate/UpdatedEndDate range) into LocalFolderPath,
 * else to the FileStream or as Base64 Content. One row per object; an object that fails gives
 * its FailureReason and the others go on.
 */
public class ObjectDownloadOperation extends OperationBase implements ResponseHandler {
	private final ArrayList<String> keys = new ArrayList<String>();
	private Pattern keyPattern;
	private Instant updatedStart;
	private Instant updatedEnd;

	public ObjectDownloadOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		prepare(operation);
		String bucket = HeaderUtils.getRequiredParam("Bucket", params);
		HeaderUtils.validateBucketName("Bucket", bucket);
		String object = params.get("Object");
		String folder = params.get("LocalFolderPath");
		if (!CommonUtils.isEmpty(folder)) {
			connection.logOperation(8192, "DownloadObjects");
		}
		boolean createFolders = CommonUtils.parseBoolean(params.get("CreateFolders"), connection.getBoolean("CreateFoldersOnDownload", false));
		boolean encode = CommonUtils.parseBoolean(params.get("EncodeFileName"), connection.getBoolean("EncodeFilename", true));

		if (!CommonUtils.isEmpty(object) && (object.indexOf('*') < 0 || CommonUtils.parseBoolean(params.get("UseExactObjectName"), false))) {
			keys.add(object);
		} else {
			listKeys(bucket, object);
		}

		Hashtable<String, String> headers = new Hashtable<String, String>();
		String start = params.get("ByteRangeStart");
		String end = params.get("ByteRangeEnd");
		if (!CommonUtils.isEmpty(start) || !CommonUtils.isEmpty(end)) {
			headers.put("Range", "bytes=" + CommonUtils.defaultIfEmpty(start, "0") + "-" + CommonUtils.defaultIfNull(end, ""));
		}
		Object stream = context.getObject("stream:filestream");
		for (String key : keys) {
			context.setColumn("Object", key);
			try {
				File file = CommonUtils.isEmpty(folder) ? null : new File(folder, HeaderUtils.encodePath(key, true, encode));
				if (file != null && !file.getCanonicalFile().toPath().startsWith(new File(folder).getCanonicalFile().toPath())) {
					throw new IOException("The object key resolves to a path outside LocalFolderPath: " + key);
				}
				byte[] content = new HttpRequest.Builder(context, requestParams(bucket, key), "get").headers(headers).build().fetch("get");
				if (file != null) {
					if (createFolders) {
						file.getParentFile().mkdirs();
					}
					Files.write(file.toPath(), content);
					context.setColumn("LocalFile", file.getPath());
				} else if (stream instanceof OutputStream) {
					((OutputStream) stream).write(content);
				} else {
					context.setColumn("Content", Base64.getEncoder().encodeToString(content));
				}
				context.setColumn("Status", "Success");
			} catch (Exception e) {
				context.setColumn("Status", "Failed");
				context.setColumn("FailureReason", CommonUtils.getMessage(e));
			}
			context.addRow();
		}
	}

	/** Lists the bucket's keys (those that match the pattern, when there is one) into keys. */
	private void listKeys(String bucket, String pattern) throws EngineException {
		String prefix = null;
		if (!CommonUtils.isEmpty(pattern)) {
			prefix = pattern.substring(0, pattern.indexOf('*'));
			ArrayList<String> parts = new ArrayList<String>();
			for (String part : CommonUtils.split(pattern, "*")) {
				parts.add(Pattern.quote(part));
			}
			keyPattern = Pattern.compile(String.join(".*", parts), Pattern.DOTALL);
		}
		updatedStart = toInstant("UpdatedStartDate");
		updatedEnd = toInstant("UpdatedEndDate");

		ArrayList<NameValuePair> query = new ArrayList<NameValuePair>();
		query.add(new NameValuePair("list-type", "2"));
		HeaderUtils.addParam(query, "prefix", prefix);
		HttpRequest request = new HttpRequest.Builder(context, requestParams(bucket, null), "get").queryParams(query).build();
		request.setRootXPath("/ListBucketResult/Contents");
		request.addColumn("Key", "/ListBucketResult/Contents/Key");
		request.addColumn("LastModified", "/ListBucketResult/Contents/LastModified");
		request.execute("get", this, "/ListBucketResult/NextContinuationToken");
	}

	/** Keeps a listed key that matches the pattern and the date range; folder markers are left out. */
	@Override
	public void handle(ServiceClient client) throws EngineException {
		String key = client.getCurrentRow().get("Key");
		String modified = client.getCurrentRow().get("LastModified");
		Instant updated = CommonUtils.isEmpty(modified) ? null : Instant.parse(modified);
		if (CommonUtils.isEmpty(key) || key.endsWith("/") || (keyPattern != null && !keyPattern.matcher(key).matches())) {
			return;
		}
		if (updated != null && ((updatedStart != null && updated.isBefore(updatedStart)) || (updatedEnd != null && updated.isAfter(updatedEnd)))) {
			return;
		}
		keys.add(key);
	}

	/** A date input as an instant: a date, a date and time (UTC unless it names its offset), or null. */
	private Instant toInstant(String name) throws EngineException {
		String value = params.get(name);
		if (CommonUtils.isEmpty(value)) {
			return null;
		}
		String text = value.trim().replace(' ', 'T');
		try {
			if (text.length() == 10) {
				return LocalDate.parse(text).atStartOfDay(ZoneOffset.UTC).toInstant();
			}
			return text.matches(".*(Z|[+-]\\d\\d:\\d\\d)") ? OffsetDateTime.parse(text).toInstant() : LocalDateTime.parse(text).toInstant(ZoneOffset.UTC);
		} catch (RuntimeException e) {
			throw ErrorFactory.invalidValue("{0} must be a date or a date and time. Got: {1}", name, value);
		}
	}
}
