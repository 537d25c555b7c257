/*
 * Validates the bucket and picks one upload source from the request: an ObjectInformationAggregate
 * list, a content stream with FileName, or LocalFilePath, checked in that order. Each source ends
 * in S3Uploader.upload, and every finished object adds a result row with bucket, object key and
 * Success. Object keys are the FolderPath prefix plus a file name.
 */
package GarleDex;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * UploadObject operation: uploads a local file or folder, a content stream, or the
 * files listed in an ObjectInformationAggregate to a bucket.
 */
public class UploadObjectOperation extends OperationBase implements ResponseHandler {

    public void execute(ConfigSource se, SqlStatement st, OperationContext operation)
            throws EngineException {
        // Runs before params and context are read below.
        prepare(operation);

        String bucket = params.get("bucket");
        if (CommonUtils.isNullOrEmpty(bucket)) {
            throw ErrorFactory.create("To perform 'UploadObject' operation 'Bucket' and either 'LocalFilePath', both 'Content' and 'FileName', or 'ObjectInformationAggregate' need to be specified.");
        }

        HeaderUtils.validateBucketName("bucket", bucket);

        String localFilePath = params.get("LocalFilePath");
        String cuFileName    = params.get("FileName");

        // The content stream comes from the context, not params; any non-null object counts as
        // supplied.
        Object in           = context.getObject("stream:content");
        String aggregate    = params.get("ObjectInformationAggregate");

        if (CommonUtils.isNullOrEmpty(localFilePath) && in == null
                && CommonUtils.isNullOrEmpty(aggregate)) {
            throw ErrorFactory.create("To perform 'UploadObject' operation 'Bucket' and either 'LocalFilePath', both 'Content' and 'FileName', or 'ObjectInformationAggregate' need to be specified.");
        }

        String folder = folderPrefix();

        // When several are given, an aggregate wins over content, and content over LocalFilePath.
        if (!CommonUtils.isNullOrEmpty(aggregate)) {
            se.logOperation(8192, "UploadObject");
            uploadAggregate(se, bucket, folder, aggregate);
        } else if (in != null) {
            if (CommonUtils.isNullOrEmpty(cuFileName)) {
                throw ErrorFactory.create("FileName must be specified when inserting an object through the Content column.");
            }
            // With content, the key is FileName alone after the folder prefix.
            String key = buildObjectKey(folder, null, cuFileName);
            new S3Uploader(context, se, params).upload(bucket, key, (InputStream) in);
            recordStatus(bucket, key, "Success");
        } else {
            se.logOperation(8192, "UploadObject");
            try {
                uploadPath(se, params, bucket, folder, localFilePath, cuFileName);
            } catch (EngineException ex) {
                throw ex;
            } catch (Exception ex) {
                throw ErrorFactory.wrap(ex);
            }
        }
    }



    /**
     * Parses the aggregate into records and uploads each in order. The first failing record stops
     * the loop, leaving rows already recorded for earlier uploads.
     */
    private void uploadAggregate(ConfigSource se, String bucket, String folder, String aggregate) throws EngineException {
        RequestParams[] listParams;

        try {
            listParams = AggregateParser.parse(se.getSettings(), aggregate, "ObjectInformationAggregate", "ObjectInformationAggregate", true, true);
        } catch (Exception ex) {
            throw ErrorFactory.wrap(ex);
        }

        // A null or empty parse result is reported with the same missing-LocalFilePath message as
        // a record without one.
        if (listParams == null || listParams.length == 0) {
            throw ErrorFactory.create("LocalFilePath must be specified to upload an object.");
        }

        try {
            for (RequestParams record : listParams) {
                String val;
                val = record.get("LocalFilePath");
                val = AggregateParser.normalize(val);
                if (CommonUtils.isNullOrEmpty(val)) {
                    throw ErrorFactory.create("LocalFilePath must be specified to upload an object.");
                }
                String localFilePath = val;

                val =  record.get("Access");
                val = AggregateParser.normalize(val);
                String objectAccess = val;

                // Each record gets its own copy of params, so an Access value set here stays with
                // that record and does not reach the next.
                RequestParams copy  = context.createParams();
                CommonUtils.copyParams(params, copy, false);
                if (!CommonUtils.isNullOrEmpty(objectAccess)) {
                    copy.set("Access", objectAccess);
                }

                // FileName is not used for aggregate records; each key takes the local file's
                // name.
                uploadPath(se, copy, bucket, folder, localFilePath, null);
            }
        } catch (EngineException ex) {
            throw ex;
        } catch (Exception ex) {
            throw ErrorFactory.wrap(ex);
        }
    }

    /**
     * A plain path uploads one object, named by FileName when given. A directory uploads every
     * path CommonUtils.listFiles returns for it, keyed by each file's own name with FileName
     * ignored.
     */
    private void uploadPath(ConfigSource se, RequestParams copy, String bucket, String folder, String localFilePath,
            String cuFileName) throws Exception {
        File f = new File(localFilePath);

        if (!f.isDirectory()) {
            String key = buildObjectKey(folder, f.getName(), cuFileName);
            File fs = f;
            uploadFile(se, copy, bucket, fs.getAbsolutePath(), key);
        } else {
            for (String path : CommonUtils.listFiles(f.getAbsolutePath(), "*")) {
                File fs = new File(path);
                String key = buildObjectKey(folder, fs.getName(), null);
                uploadFile(se, copy, bucket, fs.getAbsolutePath(), key);
            }
        }
    }

    private void uploadFile(ConfigSource se, RequestParams copy, String bucket, String srcPath, String key)
            throws Exception {
        // The stream is closed in finally, with close errors ignored. A Success row is added only
        // after upload returns, so a failed upload records no row.
        FileInputStream fin = new FileInputStream(srcPath);
        try {
            new S3Uploader(context, se, copy).upload(bucket, key, fin);
        } finally {
            try {
                fin.close();
            } catch (Exception ex) {
            }
        }
        recordStatus(bucket, key, "Success");
    }

    /**
     * Folder 'docs/' and the chosen name 'a.txt' give 'docs/a.txt'; with no FolderPath the key is
     * just the name.
     */
    private String buildObjectKey(String folder, String fileName, String cuFileName) {
        String name = CommonUtils.coalesce(cuFileName, fileName);
        return folder + name;
    }

    /**
     * Returns an empty prefix when FolderPath is missing, otherwise the path with forward slashes
     * and one trailing slash.
     */
    private String folderPrefix() throws EngineException {
        String folder = params.get("FolderPath");
        if (CommonUtils.isNullOrEmpty(folder)) {
            return "";
        }

        // object keys use forward slashes
        File file = new File(folder);
        // java.io.File drops a trailing separator, so 'docs/' and 'docs' both become 'docs/'; on
        // Windows a\b becomes 'a/b/'.
        return file.getPath().replace(File.separatorChar, '/') + "/";
    }

    /**
     * Adds one output row per uploaded object.
     */
    private void recordStatus(String bucket, String key, String status) throws EngineException {
        context.setColumn("bucket", bucket);
        context.setColumn("object", key);
        context.setColumn("Status", status);
        context.addRow();
    }
}
