package EvlaLix;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UploadObjectCommand implements RequestOperation {
	private RequestContext context;
	private ParameterMap params;
	private String region = null;
	private boolean hasContentStream;

	@Override
	public void execute(RequestContext context) throws AuthException {
		this.context = context;
		params = this.context.getParameters();

		PropertyUtils.resolveParameters(this.context.getScope(), params, false);

		ConnectionConfig connection = (ConnectionConfig) this.context.getAttribute("connection");
		String sourceQuery = this.context.getInput("objectinformationaggregate");
		String localFile = params.getValue("localfilepath");
		// Read once per execute. uploadObject uses it to validate content inserts.
		hasContentStream = this.context.getAttribute("stream:content") != null;

		if (!PropertyUtils.isEmpty(localFile)) {
			// Disk access is checked once here; uploadObject checks again for each local file.
			connection.checkAccess("diskio", "UploadObject");
		}

		int serviceProviderId = PropertyUtils.toInt( params.getValue("ServiceProvider"), 0);
		// Any provider id but 255, including the default 0 when none is set, resolves a region and
		// stores it as Region. uploadLocalPath then sets Region again before each file.
		if (serviceProviderId != 255) {
			region = S3RequestUtil.resolveRegion(this.context, params);
			params.setValue("Region", region);
		}

		if (!PropertyUtils.isEmpty(localFile)) {
			// Handle localfilepath type insert
			if (PropertyUtils.isEmpty(sourceQuery)) {
				String access = params.getValue("access");
				uploadLocalPath(localFile, access);
			} else {
				// Handle bulk insert
				ResultTable rows = null;
				try {
					rows = connection.getQueryEngine().query(SqlNode.parse(sourceQuery).build());
				} catch (Exception e) {
					throw MessageFactory.wrap(e);
				}
				// Every row needs a localfilepath value. The first row without one stops the loop
				// with an error, after the rows before it have already been uploaded.
				if (rows.rowCount() > 0) {
					int accessColumn = rows.columnIndex("access");
					int pathColumn = rows.columnIndex("localfilepath");
					while (rows.next()) {
						if (rows.hasValue(rows.columnIndex("localfilepath"))) {
							String access = rows.getString(accessColumn);
							String path = rows.getString(pathColumn);
							uploadLocalPath(path, access);
						} else {
							throw ErrorFactory.create(393219, ErrorCategory.SQL, "Local file path is required.");
						}
					}
				}
			}
		} else {
			// Handle inserts of content stream
			uploadObject(params);
		}
	}

	@Override
    public String getOperationName() {
        return "";
    }

	private void uploadLocalPath(String localfilepath, String access) throws AuthException {
		// A missing access value defaults to PRIVATE.
		params.setValue("AccessPolicy", PropertyUtils.ifEmpty(access, "PRIVATE"));

		try {
			String[] filenames = PropertyUtils.listFiles(localfilepath, "*.*");
			// When the path lists files, each one is uploaded and recorded. When nothing is
			// listed, the path itself is uploaded as a single file and no record is written.
			if(filenames.length > 0) {
				for (String filename: filenames) {
					if(region != null) {
						params.setValue("Region", region);
					}
					// params is shared, so each file overwrites the previous localfile value
					// before its upload.
					params.setValue("localfile", filename);
					uploadObject(params);
					OutputRecorder.record(params, (ConnectionConfig) context.getAttribute("connection"));
				}
			} else {
				params.setValue("localfile", localfilepath);
				uploadObject(params);
			}
		} catch (IOException e) {
			throw MessageFactory.wrap(e);
		}
	}

	private void uploadObject(ParameterMap params) throws AuthException {
		InputStream contentStream = null;
		ObjectStorageManager osm = null;

		try {
			String folderPath = params.getValue("FolderPath");
			String bucket = params.getValue("Bucket");
			String localFile = params.getValue("LocalFile");
			String fileName = params.getValue("filename");

			if (!PropertyUtils.isEmpty(localFile)) {
				ConnectionConfig connection = (ConnectionConfig) context.getAttribute("connection");
				connection.checkAccess("diskio", "UploadObject");
			} else if(PropertyUtils.isEmpty(fileName) || !hasContentStream) {
				throw ErrorFactory.create(393219, ErrorCategory.SQL,
						"To perform 'UploadObject' operation 'Bucket' and either 'LocalFilePath' or both 'Content' and 'FileName' need to be specified.");
			}

			String objectName;
			if (!PropertyUtils.isEmpty(localFile)) {
				// get the specified name or use the leaf name of the file
				objectName = PropertyUtils.ifEmpty(params.getValue("Object"), PropertyUtils.fileNameOf(context, localFile));
			} else {
				try {
					if (PropertyUtils.isEmpty(fileName)) {
						throw ErrorFactory.create(393219, ErrorCategory.SQL,
								"FileName must be specified when inserting an object through the Content column.");
					} else {
						objectName = fileName;
					}
				} catch (Exception e) {
					throw MessageFactory.wrap(e);
				}
			}

			// The folder is normalized so that "\a\b" becomes "a/b/", turning object x.txt into
			// a/b/x.txt.
			if (!PropertyUtils.isEmpty(folderPath)) {
				folderPath = PropertyUtils.replace(folderPath, "\\", "/");
				if (folderPath.startsWith("/")) {
					folderPath = folderPath.substring(1);
				}
				if (!folderPath.endsWith("/")) {
					folderPath = folderPath + "/";
				}
				objectName = folderPath + objectName;
			}

			String objectUri = "s3://" + bucket + "/" + objectName;

			ObjectLocation oll = new ObjectLocation(context, params, objectUri);
			osm = oll.openManager();

			// Open the file as a stream
			if (!PropertyUtils.isEmpty(localFile)) {
				contentStream = new FileInputStream(localFile);
			} else {
				contentStream = (InputStream) context.getAttribute("stream:content");
			}

			osm.upload(new ObjectDescriptor( oll.getContainer(), oll.getObjectKey(), PropertyUtils.contentTypeOf(oll.getObjectKey()), true), contentStream);

			context.setOutput("Object", objectName);
			context.setOutput("Bucket", bucket);
			context.setOutput("Status", "success");
			context.addMessage("Object '" + objectName + "' was created in the bucket: " + bucket, null);
		} catch (Exception e) {
			// Every failure in the upload, including the errors thrown above, is rethrown through
			// MessageFactory.wrap.
			throw MessageFactory.wrap(e);
		} finally {
			// Errors while closing the stream are swallowed, so the manager is still closed.
			try {
				if (contentStream != null)
					contentStream.close();
			} catch (Exception ee) {}

			if (osm != null)
				osm.close();
		}
	}

}
