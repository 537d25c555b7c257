/*
 * Callback interface through which object-store work reports errors, warnings, info, listings,
 * object data in chunks, uploads, deletions and completion. Its boolean[] parameters are passed by
 * reference, so a handler can write flags the caller can see.
 */
package GarleDex;

/**
 * Callback interface for Object Store operations
 */
public interface ObjectStoreApi extends ResultHandler {
    void onError(int errorCode, String errorMessage);

    void onResponse(String key, int responseCode, String responseMessage);

    void onWarning(int warningCode, String warningMessage);

    void onInfo(int infoCode, String infoMessage);

    void onEntry(String entryName);

    /**
     * Object data may arrive in several calls; isLastChunk marks the final one.
     */
    void onObjectData(String objectName, byte[] data, boolean isLastChunk);

    void onObjectDeleted(String objectName);

    void onListing(String containerName, String marker, String nextMarker, int maxKeys, String delimiter, int keyCount, boolean[] isTruncated);

    void onUpload(String containerName, String objectName, byte[] data, boolean[] cancelTransfer);

    void onPut(String containerName, String objectName, byte[] data);

    void onDirectory(String directoryPath);

    void onRange(String rangeSpec, int totalSize, int maxPerPage, int startPos, int contentLength,
                 int actualCount, int headerLength, int remaining, boolean[] truncated);

    void onComplete(String status);
}
