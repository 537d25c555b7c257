/*
 * Reads, writes, lists, moves and deletes objects in one Google Cloud Storage bucket through its
 * JSON API, taking the bucket name from settings. Each request carries a bearer token from the
 * settings and goes through executeRequest, which turns a 401 into an authentication error and
 * closes the connection afterwards. Listing pages through results with page tokens and feeds each
 * item to an ObjectCollector. Moves repeat rewrite calls until the service reports done, and
 * uploads go to GoogleStorageUploader.
 */
package EvlaLix;

import java.io.InputStream;
import java.util.ArrayList;

public class GoogleStorageBlobStore implements BlobStore
{
  private final ConnectionSettings settings;
  private final TransferNotifier notifier;
  private final String bucketName;
  /**
   * Replaced on every download, delete and rewrite; disconnect and close reach only the latest
   * connection, never earlier ones.
   */
  private HttpConnection connection;

  public GoogleStorageBlobStore(ConnectionSettings settings, TransferNotifier notifier)
    throws AuthException
  {
    this.settings = settings;
    this.notifier = notifier;

    bucketName = settings.getSetting("BucketName");

    // Tells the shared properties where JSON error responses carry their message and code.
    PropertyUtils.registerErrorPaths(this.settings.getProperties(), new String[] { "/json/error/message" }, new String[] { "/json/error/code" });
  }

  @Override
  public void downloadObject(StorageObject obj)
    throws AuthException
  {
    // alt=media asks for the object's content rather than its metadata.
    String requestUrl = "https://storage.googleapis.com/storage/v1/b/" + 
      PropertyUtils.encodePathSegment(bucketName) + "/o/" + PropertyUtils.encodePathSegment(obj.getPath()) + "?alt=media";

    HttpRequest query = new HttpRequest(settings.getProperties(), settings.getLogger());
    connection = new HttpConnection(query);
    query.setAuthorization("Bearer " + settings.getValue("token"));
    query.setTimeout(10000000);
    query.setUrl(requestUrl);
    if (notifier != null) {
      notifier.onRequest(query.describe("GET"));
    }
    connection.setNotifier(notifier);
    try {
      executeRequest(connection, "GET");
    }
    catch (ChainedError e)
    {
      // A 404 becomes a not-found error naming this object's path; other errors pass through
      // unchanged.
      throw translateNotFound(obj.getPath(), e);
    }
  }

  @Override
  public ObjectList listObjects(StorageObject folder)
    throws AuthException
  {
    // A limit of -1 means no limit, and true makes the collector build a recursive list.
    return listObjectsPaged(folder, -1, true);
  }

  private ObjectList listObjectsPaged(StorageObject folder, int maxNumberOfObjects, boolean traverseFolders) throws AuthException {
    String path = folder.getPath();
    // The prefix gets a trailing slash, e.g. docs becomes docs/; an empty path stays empty, so no
    // prefix is sent and the whole bucket is listed.
    if ((path.length() > 0) && (!path.endsWith("/")))
    {
      path = path + "/";
    }
    String folderName = path;

    ObjectCollector collector = new ObjectCollector(settings, traverseFolders);
    String pageToken = null;
    do {
      ArrayList params = new ArrayList();
      params.add(new NameValuePair("prettyPrint", "false"));
      // Only name, update and creation times and the next page token are requested, which is all
      // ObjectCollector reads.
      params.add(new NameValuePair("fields", "items(name,updated,timeCreated),nextPageToken"));

      if (!PropertyUtils.isEmpty(folderName)) params.add(new NameValuePair("prefix", folderName));
      if (maxNumberOfObjects > 0) params.add(new NameValuePair("maxResults", PropertyUtils.intToString(maxNumberOfObjects)));
      // On later pages the token returned by the previous page continues the listing.
      if (pageToken != null) params.add(new NameValuePair("pageToken", pageToken));

      String listURL = "https://storage.googleapis.com/storage/v1/b/" + 
        PropertyUtils.encodePathSegment(bucketName) + "/o" + SettingsParser.toQueryString(params);
      try
      {
        pageToken = fetchPage(settings, listURL, "/json/items", collector);
      }
      catch (ChainedError e)
      {
        throw translateNotFound(folderName, e);
      }
    }

    while ((!PropertyUtils.isEmpty(pageToken)) && ((maxNumberOfObjects <= 0) || (collector.getResult().size() < maxNumberOfObjects)));
    return collector.getResult();
  }

  @Override
  public void disconnect()
  {
    if (notifier != null) {
      notifier.disconnect();
    }
    if (connection != null)
      connection.disconnect();
  }

  @Override
  public boolean deleteObject(StorageObject file)
  {
    try {
      String requestUrl = "https://storage.googleapis.com/storage/v1/b/" + 
        PropertyUtils.encodePathSegment(bucketName) + "/o/" + PropertyUtils.encodePathSegment(file.getPath());

      HttpRequest query = new HttpRequest(settings.getProperties(), settings.getLogger());
      connection = new HttpConnection(query);
      query.setAuthorization("Bearer " + settings.getValue("token"));
      query.setUrl(requestUrl);
      if (notifier != null) {
        notifier.onRequest(query.describe("DELETE"));
      }
      executeRequest(connection, "DELETE");

      // True only when StorageUtils accepts the status code; any exception along the way is logged
      // and yields false.
      int code = connection.getStatusCode();
      boolean bool = StorageUtils.isSuccessStatus(code);

      return bool;
    }
    catch (Exception e) {
      StorageUtils.logError(settings.getLogger(), e);
    }
    return false;
  }

  @Override
  public void moveObject(StorageObject source, StorageObject target) throws AuthException
  {
    if (source.isFolder()) {
      // Moving a folder needs a folder destination; a file target is rejected with a formatted
      // error.
      if (target.isFile()) {
        throw StorageErrors.formatError("The {0} destination path must point to a folder.", 
          target.getPath());
      }
      ArrayList folderItems = listObjects(source);
      String sourcePath = source.getPath();
      // The folder keeps its own name under the target, and runs of slashes collapse to one, e.g.
      // target a/ and folder b give a//b/, then a/b/.
      String targetPath = target.getPath() + "/" + source.getName() + "/";
      targetPath = PropertyUtils.replaceAll(targetPath, "\\/+", "/");

      for (StorageObject item : (ArrayList<StorageObject>) folderItems) {
        // Only file entries are rewritten; folder entries in the listing are skipped.
        if (item.isFile()) {
          // The part of the item path after the source folder path is appended to the new folder
          // path, e.g. source x/b and item x/b/c.txt give /c.txt, so a/b//c.txt collapses to
          // a/b/c.txt.
          String directoryRest = item.getPath().substring(sourcePath.length());
          String directoryLocation = targetPath + directoryRest;
          directoryLocation = PropertyUtils.replaceAll(directoryLocation, "\\/+", "/");

          StorageObject dstFile = item;
          dstFile = new StorageObject(settings.getStorageHandle(), directoryLocation, dstFile.getName(), 
            true);
          rewriteObject(item, dstFile);
        }
      }
    } else {
      // A single file goes directly under the target path with its own name, with slashes
      // collapsed the same way.
      String fileLocation = target.getPath() + "/" + source.getName();
      fileLocation = PropertyUtils.replaceAll(fileLocation, "\\/+", "/");
      StorageObject dstFile = source;
      dstFile = new StorageObject(settings.getStorageHandle(), fileLocation, dstFile.getName(), true);
      rewriteObject(source, dstFile);
    }
  }

  @Override
  public void writeObject(StorageObject obj, InputStream data)
    throws AuthException
  {
    new GoogleStorageUploader(settings).upload(bucketName, obj.getPath(), data);
  }

  @Override
  public void close()
  {
    if (notifier != null)
      notifier.close();
    if (connection != null)
      connection.close();
  }

  /**
   * Copies srcFile to dstFile within the bucket through the rewrite endpoint.
   */
  private void rewriteObject(StorageObject srcFile, StorageObject dstFile)
    throws AuthException
  {
    String userRequestUrl = "https://storage.googleapis.com/storage/v1/b/" + 
      PropertyUtils.encodePathSegment(bucketName) + "/o/" + PropertyUtils.encodePathSegment(srcFile.getPath()) + "/rewriteTo/b/" + PropertyUtils.encodePathSegment(bucketName) + "/o/" + PropertyUtils.encodePathSegment(dstFile.getPath());

    HttpRequest query = new HttpRequest(settings.getProperties(), settings.getLogger());
    connection = new HttpConnection(query);
    query.setAuthorization("Bearer " + settings.getValue("token"));

    query.setContentType("application/json");

    JsonBuilder jsonBuilder = new JsonBuilder();
    // The JSON body sets temporaryHold and eventBasedHold to false.
    jsonBuilder.set("/json/temporaryHold", "false", JsonType.BOOLEAN);

    jsonBuilder.set("/json/eventBasedHold", "false", JsonType.BOOLEAN);

    connection.setRequestBody(jsonBuilder.toString());
    boolean done = false;
    String token = null;

    // Repeat the rewrite call with the latest token until the service reports completion
    while (!done) {
      String requestUrl = userRequestUrl;
      if (!PropertyUtils.isEmpty(token)) {
        // The token is appended as the query string, since the base URL carries none.
        requestUrl = requestUrl + "?rewriteToken=" + PropertyUtils.urlEncode(token);
      }
      query.setUrl(requestUrl);
      StringResponseHandler response = new StringResponseHandler();
      connection.setResponseHandler(response);
      executeRequest(connection, "POST");

      String responseContent = response.getContent();

      JsonReader parser = new JsonReader();
      parser.setLenient(true);
      parser.load(responseContent);

      parser.parse();
      parser.select("/json/done");
      // done falls back to false when the value does not parse as a boolean, which keeps the loop
      // running.
      done = PropertyUtils.parseBoolean(PropertyUtils.valueToString(parser.getValue(), true), false);

      // The token is replaced only when the response carries one; otherwise the previous token is
      // sent again.
      if (parser.hasPath("/json/rewriteToken")) {
        parser.select("/json/rewriteToken");
        token = PropertyUtils.valueToString(parser.getValue(), true);
      }
    }
  }

  /**
   * Runs one GET for a listing page, hands each item under jsonPath to the collector, and returns
   * the value at /json/nextPageToken as the token for the next request.
   */
  private static String fetchPage(ConnectionSettings settings, String requestUrl, String jsonPath, ItemHandler collector)
    throws AuthException
  {
    HttpRequest query = new HttpRequest(settings.getProperties(), settings.getLogger());
    query.setUrl(requestUrl);
    query.setAuthorization("Bearer " + settings.getProperties().getValue("token"));
    query.setAccept("application/json");
    query.setContentType("application/json");
    HttpConnection conn = new HttpConnection(query);
    StringResponseHandler writer = new StringResponseHandler();
    conn.setResponseHandler(writer);
    executeRequest(conn, "GET");

    String responseContent = writer.getContent();

    JsonItemParser jsonParser = new JsonItemParser(settings.getParserSettings());
    jsonParser.setNextPageTokenPath("/json/nextPageToken");
    jsonParser.setStrict(false);
    jsonParser.setItemsPath(jsonPath);
    jsonParser.setItemHandler(collector);
    jsonParser.parse(responseContent);
    String nextPageToken = jsonParser.getNextPageToken();
    return nextPageToken;
  }

  /**
   * Used by every request here: a 401 AuthException is converted before rethrowing, and the
   * connection is closed in finally on both success and failure.
   */
  public static void executeRequest(HttpConnection conn, String method)
    throws AuthException
  {
    try
    {
      conn.execute(method);
    } catch (AuthException e) {
      throw translateAuthError(e);
    } finally {
      conn.close();
    }
  }

  /**
   * Returns rather than throws, so the caller throws the result. Status 401 becomes an
   * authentication error carrying the response description; any other status returns e itself.
   */
  public static AuthException translateAuthError(AuthException e) throws AuthException
  {
    String status = ErrorCodes.getStatusCode(e);
    if ("401".equals(status)) {
      return ErrorCodes.authenticationError(ErrorDetails.from(e).getDescription(), e);
    }
    return e;
  }

  /**
   * Maps a 404 by its message: No such object, or any other 404 message, gives an object not-found
   * error for path, and bucket does not exist gives a bucket not-found error. Other statuses
   * return e.
   */
  private ChainedError translateNotFound(String path, ChainedError e) {
    String status = ErrorCodes.getStatusCode(e);
    if ("404".equals(status)) {
      String message = PropertyUtils.errorMessage(e);
      if (PropertyUtils.contains(message, "No such object", true))
        return StorageErrors.objectNotFound(path, e);
      if (PropertyUtils.contains(message, "bucket does not exist", true))
        return StorageErrors.resourceNotFound("bucket", bucketName, e);
      return StorageErrors.objectNotFound(path, e);
    }
    return e;
  }

  /**
   * Builds StorageObject entries from listing items into one ObjectList kept across all pages.
   */
  class ObjectCollector
    implements ItemHandler
  {
    private final StorageHandle storageHandle;
    private final ObjectList result;

    public ObjectCollector(ConnectionSettings settings, boolean traverseFolders)
      throws AuthException
    {
      storageHandle = settings.getStorageHandle();
      // traverseFolders picks a recursive list built from settings; otherwise a flat list is used.
      result = (traverseFolders ? StorageUtils.createRecursiveList(settings) : 
        StorageUtils.createFlatList());
    }

    @Override
    public void onItem(RequestContext item) throws AuthException
    {
      ParameterMap params = item.getParameters();

      String fileName = params.get("name");
      int filePosAtLastSlash = fileName.lastIndexOf("/");
      // A name ending in a slash is a folder entry, e.g. dir/sub/ gives isFile false and an empty
      // trimmed name, while dir/a.txt gives a.txt.
      boolean isFile = !fileName.endsWith("/");
      String trimmedFileName = filePosAtLastSlash != -1 ? fileName.substring(filePosAtLastSlash + 1) : 
        fileName;

      // Times stay -1 when the field is missing or empty; otherwise they are parsed to
      // milliseconds.
      long updated = -1L;
      long created = -1L;
      String dateStr = PropertyUtils.isEmpty(params.get("updated")) ? null : 
        params.get("updated");
      String timeCreated = PropertyUtils.isEmpty(params.get("timeCreated")) ? null : 
        params.get("timeCreated");
      if (dateStr != null)
        updated = TimeFormatter.parse(dateStr).toMillis();
      if (timeCreated != null) {
        created = TimeFormatter.parse(timeCreated).toMillis();
      }
      StorageObject object = new StorageObject(storageHandle, fileName, trimmedFileName, isFile, updated, created);
      result.addObject(object);
    }

    public ObjectList getResult() {
      return result;
    }
  }
}
