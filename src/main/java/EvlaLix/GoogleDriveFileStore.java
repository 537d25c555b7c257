/*
 * Exposes Google Drive as a FileStore through the Drive v3 REST API. Most operations first resolve
 * a FileItem through a FileItemHelper to get its "GoogleDriveInternalId" property, then send JSON
 * requests built by createRequest, which sets the base URL, the bearer token, the JSON content
 * type and the JSON paths of error fields. open and close frame a session: they start or stop the
 * optional tracker and reset or flush the helper. Folder moves create a new folder, send the
 * subfolder entries to copyFiles as one multipart batch, and route each file back through move to
 * copyFile.
 */
package EvlaLix;

import java.io.InputStream;
import java.util.ArrayList;

/** Represents a `FileStore` for Google Drive */
public class GoogleDriveFileStore implements FileStore {
	/**
	 * Supplies settings, the connection context, request parameters (including "token"), the
	 * logger and the root id.
	 */
	private final ServiceConfig connection;
	private final ProgressTracker tracker;
	/**
	 * Resolves items to Drive ids and lists folders; open resets it and close flushes it.
	 */
	private final FileItemHelper itemHelper;

	public GoogleDriveFileStore(ServiceConfig config, ProgressTracker tracker) {
		connection = config;
		this.tracker = tracker;
		itemHelper = new FileItemHelper(config);
	}

	/*--- FileStore methods---*/
	@Override
	public void updateMetadata(FileItem fileItem) throws AuthException {
		FileItem resolved = itemHelper.resolve(fileItem, false);
		// The id comes from resolve, because updateFile works on the Drive id rather than on the
		// item.
		itemHelper.updateFile(resolved.getPath(), resolved.getProperty("GoogleDriveInternalId"), tracker, connection.getContext());
	}

	@Override
	public FileListing list(FileItem fileItem) throws AuthException {
		// With IncludeSubdirectories false the depth is 0; with it true the depth is
		// DirectoryRetrievalDepth, or -1 if that is unset.
		int depth = connection.getBoolean("IncludeSubdirectories", false)
			? connection.getInt("DirectoryRetrievalDepth", -1)
			: 0;

		return itemHelper.listFiles(fileItem.getPath(), depth);
	}

	@Override
	public boolean exists(FileItem fileItem) {
		try {
			FileItem resolved = itemHelper.resolve(fileItem, false);
			String fileId = resolved.getProperty("GoogleDriveInternalId");
			// Without a Drive id there is nothing to look up, so the method answers false without
			// sending a request.
			if (StringUtil.isEmpty(fileId))
				return false;

			// Asks for the file's metadata by id; the answer depends only on whether the response
			// counts as a success.
			JsonRequest request = new JsonRequest(createRequest(connection.getContext(), "/files/" + fileId + "?" + "supportsAllDrives=true", connection.getParams()));
			request.execute();
			return GoogleErrors.isSuccess(request.getResponse());
		}
		catch (Exception e) {
			// Every failure is logged and reported as false, so exists never throws.
			GoogleErrors.logError(connection.getLogger(), e);
			return false;
		}
	}

	@Override
	public void write(FileItem fileItem, InputStream stream) throws AuthException {
		// Uploading is not supported, so every write fails.
		throw ExceptionFactory.unsupported();
	}

	@Override
	public void move(FileItem source, FileItem destination) throws AuthException {
		boolean isFolder = source.isFolderTree();
		// A source that is not a folder tree is copied straight into the destination.
		if (!isFolder) {
			copyFile(source, destination);
			return;
		}

		// Copying a folder tree needs a folder destination.
		if (!destination.isFolder())
			throw ExceptionFactory.create("The destination path, {0} must point to a folder.", destination.getPath());
		
		FileItem sourceItem = itemHelper.resolve(source, false);
		FileItem dest = itemHelper.resolve(destination, false);
		String parentId = dest.getProperty("GoogleDriveInternalId");
		// The new folder is named after the source item's id and placed under the destination;
		// dest then refers to it, so the contents land inside it.
		dest = createFolder(sourceItem.getId(), parentId);
		try {
			// Depth 0 lists only the source folder's direct entries.
			ArrayList<FileItem> list = itemHelper.listFiles(sourceItem.getPath(), 0);
			ArrayList<FileItem> folders = new ArrayList<FileItem>();
			ArrayList<FileItem> files = new ArrayList<FileItem>();
			for (FileItem item: list) {
				if (item.isFolder())
					folders.add(item);
				else
					files.add(item);
			}

			// Folder entries go to copyFiles, which handles them all in one batch request into the
			// new folder.
			copyFiles(dest, folders);
			for (FileItem item: files) {
				// Each file re-enters move with the new folder as destination and, not being a
				// folder tree, goes to copyFile.
				move(item, dest);
			}
		}
		catch (AuthException failure) {
			// Calls exists on the new folder before rethrowing; the result is ignored, and exists
			// logs its own errors.
			exists(dest);
			// The wrapped error names both paths and includes the failure's stack trace text.
			throw ExceptionFactory.wrap(failure, "Failed to copy from \"" + sourceItem.getPath() + "\" to \"" + destination.getPath() +
				"\".\r\n" + StringUtil.stackTraceToString(failure));
		}
	}

	private FileItem createFolder(String name, String parentId) throws AuthException {
		JsonRequest request = new JsonRequest(createRequest(connection.getContext(), "/files?supportsAllDrives=true", connection.getParams()));
		JsonObjectBuilder builder = new JsonObjectBuilder();
		// The body gives the name, the Drive folder MIME type and one parent.
		builder.put("json/name", name, JsonType.STRING);
		builder.put("json/mimeType", "application/vnd.google-apps.folder", JsonType.STRING);
		builder.put("json/parents[0]", parentId, JsonType.STRING);

		request.setBody(builder.toString());
		// The JSON string returned by serialize is parsed leniently, and its /json/id value
		// becomes the new folder's id.
		String json = new JsonSerializer().serialize(request);
		JsonParser parser = new JsonParser();
		parser.setLenient(true);
		parser.setInput(json);
		parser.parse();
		parser.select("/json/id");
		String fileId = StringUtil.extractValue(parser.getValue(), true);
		// The returned item is built from the root id and the name; callers use only its
		// GoogleDriveInternalId property.
		FileItem item = new FileItem(connection.getRootId(), null, name, false);
		item.setProperty("GoogleDriveInternalId", fileId);
		return item;
	}

	private void copyFile(FileItem source, FileItem destination) throws AuthException {
		FileItem sourceItem = itemHelper.resolve(source, false);
		FileItem destinationItem = itemHelper.resolve(destination, false);
		String fileId = sourceItem.getProperty("GoogleDriveInternalId");
		String parentId = destinationItem.getProperty("GoogleDriveInternalId");
		String url = "/files/" + fileId + "/copy?supportsAllDrives=true";
		JsonRequest req = new JsonRequest(createRequest(connection.getContext(), url, connection.getParams()));
		// The copy request body sets only the parent, so the copy goes into the destination
		// folder.
		req.setBody("{\"parents\":[\"" + parentId + "\"]}");
		req.executeQuietly();
	}

	/** Copies `files` into `folder` with a single batch request */
	private void copyFiles(FileItem folder, ArrayList<FileItem> files) throws AuthException {
		String boundary = StringUtil.coalesce(connection.getString("HTTPTestFile"), connection.getString("GenerateHTTPTestFile"));
		// If either test setting is non-empty, the boundary gets a fixed suffix instead of a
		// random one, so the request text is reproducible.
		boolean testBoundary = !StringUtil.isEmpty(boundary);
		HttpRequest batch = createRequest(connection.getContext(), "", connection.getParams());
		batch.setUrl("https://www.googleapis.com/batch/drive/v3");
		String parentId = folder.getProperty("GoogleDriveInternalId");
		String payload = "{\"parents\":[\"" + parentId + "\"]}";
		// Every part carries the same payload, so its length is computed once; for parent id "abc"
		// the payload is 19 bytes.
		int contentLength = StringUtil.getBytes(payload).length;
		int id = 1;
		String token = connection.getParams().get("token");
		BatchBuilder builder = new BatchBuilder();
			builder.setContentType("multipart/mixed");
			builder.setBoundary("batch_" + (testBoundary ? "guid" : StringUtil.randomId()));

			// One part per item; each part holds a full HTTP request line with the bearer token,
			// length and type headers, a blank line, then the payload.
			for (FileItem file : files) {
				builder.addPart("POST https://www.googleapis.com/drive/v3/files/" + 
					file.getProperty("GoogleDriveInternalId") + "/copy?supportsAllDrives=true" + 
					"\r\nAuthorization: Bearer " + token + "\r\nContent-Length: " + contentLength + "\r\nContent-Type: application/json; charset=UTF-8" +
					"\r\n\r\n" + payload)
					.addHeader("Content-Type: application/http")
					.addHeader("Content-Transfer-Encoding: binary")
					.addHeader("content-id: " + id);
				// Content ids run 1, 2, 3 and so on in list order.
				id++;
			}

			builder.setRequest(batch);
			JsonRequest request = new JsonRequest(batch);
			String json = new JsonSerializer().serialize(request);
			MultipartParser parser = new MultipartParser();
			// The batch content type carries the boundary the parser needs to split the response.
			parser.setContentType("Content-Type: " + request.getContentType());
			parser.setBody(json);
			parser.parse();
			for (int i = 0; i < parser.getPartCount(); i++) {
				String part = parser.getPart(i);
				// Each part's JSON starts at its first "{", which skips the part's headers.
				json = part.substring(part.indexOf("{"));
				JsonParser itemParser = new JsonParser();
				itemParser.setLenient(true);
				itemParser.setInput(json);
				itemParser.parse();
				// The first part that holds both an error code and a message throws; parts without
				// them count as successful.
				if (itemParser.hasValue("/json/error/code") && itemParser.hasValue("/json/error/message")) {
					itemParser.select("/json/error/code");
					String errorCode = StringUtil.extractValue(itemParser.getValue(), true);
					itemParser.select("/json/error/message");
					String message = StringUtil.extractValue(itemParser.getValue(), true);
					throw MessageFactory.create(new MessageBuilder.Builder().setText(message).setKey("exception.code", errorCode).toMessage());
				}
			}
		}

	@Override
	public void close() {
		// The tracker is optional and may be null.
		if (tracker != null) 
			tracker.stop();
		itemHelper.flush();
	}

	@Override
	public void open() {
		if (tracker != null) 
			tracker.start();
		itemHelper.reset();
	}

	/*--- Methods ---*/

	/** Creates a request for a file store based on `context` optionally containing `extra` parameters */
	protected static HttpRequest createRequest(ConnectionContext context, String url, ParameterMap extra) throws AuthException {
		HttpRequest request = new HttpRequest(extra, context.getTransport());
		// The relative url is appended to the v3 base; copyFiles passes "" and then replaces the
		// URL with the batch endpoint.
		request.setUrl("https://www.googleapis.com/drive/v3" + url);
		request.setAuthorization("Bearer " + extra.get("token"));
		request.setContentType("application/json");
		// Tells the request where the message and code sit in Drive's JSON error responses.
		request.setErrorMessagePath("/json/error/message");
		request.setErrorCodePath("/json/error/code");
		return request;
	}
}
