/*
 * Lists S3 buckets into the request context, acting as its own S3Connection listener. With no
 * Buckets parameter it runs the connection, and results arrive through the listener methods. With
 * a comma-separated Buckets parameter it checks that each bucket exists and writes a row holding
 * only the name. The context field is shared between execute and every callback, so it must be set
 * before the connection reports anything. Errors, messages and traces go to S3Support logging, and
 * the other events are ignored.
 */
package EvlaLix;

public class S3BucketLister
  extends BaseS3Listener
  implements S3Command, S3Listener
{
  private RequestContext context;

  @Override
  public String getDescription()
  {
    return "";
  }

  @Override
  public void execute(RequestContext context) throws Message
  {
    // Stored first because recordBucket and the logging callbacks read this field.
    this.context = context;
    S3Connection conn = new S3Connection(this);

    if (StringUtil.usePlatformClient())
    {
      StringUtil.configurePlatform(context,null);

      conn.addOption("UsePlatformHTTPClient=true");
    }

    try
    {
      openConnection(context,conn);
    }
    catch (Exception e)
    {
      throw MessageFactory.create(e,ErrorCategory.DATA_SOURCE);
    }

    S3Support.applyConnection(context,conn);

    String buckets = context.getParameter("Buckets");

    // A null or empty Buckets parameter runs the full listing.
    if (StringUtil.isEmpty(buckets))
    {
      try
      {
        conn.setListener(this);
        conn.run();
      }
      catch (Exception e)
      {
        ErrorLogger.log(e);

        // A failure whose message contains "HTTP protocol error. 503" becomes an HTTP-category
        // error with status_code 503. Any other failure becomes a data source error.
        if (StringUtil.containsText(StringUtil.messageOf(e),"HTTP protocol error. 503",true))
        {
          throw MessageFactory.wrap(new MessageBuilder.Builder().category(ErrorCategory.HTTP).code(262149).param("http.status_code","503").build(),e);
        }

        throw MessageFactory.create(e, ErrorCategory.DATA_SOURCE);
      }
    }
    else
    {
      // For example, "a,b" checks a and then b. The first bucket that is missing or fails to
      // respond throws, and rows already written for earlier buckets remain.
      String[] list = StringUtil.split(buckets,",");

      for (String s : list)
      {
        conn.setBucket(s);

        boolean success = false;

        try
        {
          success = conn.bucketExists();
        }
        catch (Exception e)
        {
          ErrorLogger.log(e);

          MessageBuilder m = new MessageBuilder.Builder().withMessage(StringUtil.format("Could not retrieve bucket '{0}'. Reason: {1}.",s,StringUtil.messageOf(e))).buildMessage();

          throw MessageFactory.wrap(e,m);
        }

        if (!success)
        {
          MessageBuilder m = new MessageBuilder.Builder().withMessage(StringUtil.format("Could not retrieve bucket '{0}'. Reason: {1}.",s,"Bucket does not exist")).buildMessage();

          throw MessageFactory.create(m);
        }

        // write a row holding only the bucket name

        recordBucket(s,null,null,null);
      }
    }
  }

  /**
   * Sets the four row parameters and then logs the row. A Message thrown by setParameter is
   * swallowed, so a row can be left partly set. In the explicit-bucket path, the date and owner
   * values are null.
   */
  @Override
  public void recordBucket(String bucket, String created, String ownerId, String ownerName)
  {
    try
    {
      // create row

      context.setParameter("ownerid",ownerId);
      context.setParameter("ownername",ownerName);
      context.setParameter("bucket",bucket);
      context.setParameter("created",created);

      // write row

      context.log("Bucket "+bucket,(String)null);
    }
    catch (Message e)
    {
    }
  }

  @Override
   public void onStart(int requestId)
  {
  }

  @Override
  public void onError(int httpCode,String data)
  {
    // write event

    S3Support.logMessage(context,-1,1,"Error: "+httpCode,data);
  }

  @Override
  public void onResult(int requestId, int resultCode, boolean[] isFinished)
  {
  }

  @Override
  public void onProperty(String name, String value)
  {
  }

  @Override
  public void onMessage(int messageCode, String data, String data2)
  {
    // write event

    S3Support.logMessage(context,-1,2,data2,data);
  }

  /**
   * Mode 0 is labelled as the request, and any other mode as the response.
   */
  @Override
  public void onTrace(int mode)
  {
    // write trace

    S3Support.logMessage(context,mode,1,(mode == 0 ? "S3 Request" : "S3 Response"),"Listing buckets.");
  }

  @Override
  public void onObject(String bucket, String key, String eTag, long length, String modified, String ownerId, String ownerName, String storageClass, String version, boolean latest, boolean deleteMarker)
  {
  }

  @Override
  public void onRequest(int method, String uri, String scheme, long length, String date, String apiVersion, String signature)
  {
  }

  @Override
  public void onHeader(String type, String data)
  {
  }

  @Override
  public void onProgress(int requestId, long current, long total, int percent)
  {
  }

  /**
   * Data traces use the same mode labels as onTrace.
   */
  @Override
  public void onData(int mode, long length, int offset, byte[] data)
  {
    // write data trace
    S3Support.logBytes(context,mode,3,(mode == 0 ? "S3 Request" : "S3 Response"),data);

  }
}
