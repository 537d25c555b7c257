/*
 * Lists storage buckets as schema rows. initialize records the catalog name, emits a fixed
 * "Information" schema row, builds an optional filter from the comma-separated Buckets setting,
 * resolves the configured region, and starts a TaskRunner with itself. execute requests pages of
 * up to 1000 buckets and repeats until a page yields no continuation token. Each parsed row
 * reaches processRow, which captures that page's token, caches the bucket's region, applies the
 * filter and the region match, and emits one schema row through emitSchema.
 */
package GarleDex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BucketLister extends HandlerBase
  implements ResponseHandler, RowSource
{
  private String catalogName;
  private String region;
  /**
   * The token for the next page and whether one was seen; execute clears both before each request,
   * and processRow fills them from that page's rows.
   */
  private String continuationToken;
  private boolean hasMore = false;
  /**
   * Holds normalized bucket names, or stays null when no Buckets setting is given, in which case
   * every bucket passes the filter.
   */
  private HashSet<String> bucketFilter;

  public void initialize(ConfigSource config, SqlStatement statement, OperationContext context) throws EngineException {
    setContext(context);

    this.catalogName = config.getName();
    emitSchema("Information");

    String buckets = config.getValue("Buckets");
    if (!StringUtil.isNullOrEmpty(buckets)) {
      this.bucketFilter = new HashSet();
      for (String bucket : StringUtil.split(buckets, ",")) {
        if (!StringUtil.isNullOrEmpty(bucket)) {
          // Names are normalized here and again in processRow, so both sides of the filter
          // comparison use the same form.
          this.bucketFilter.add(StringUtil.normalizeName(bucket));
        }
      }
    }

    this.region = HeaderUtils.getBucketLocation(config);

    new TaskRunner(context.getExecutor(), this).run(true);
  }

  public void execute()
    throws Exception
  {
    String token = null;
    do {
      // Clearing these before each request makes a page that carries no token end the loop.
      this.continuationToken = null;
      this.hasMore = false;
      ArrayList params = new ArrayList();
      HeaderUtils.addParam(params, "continuation-token", token);
      params.add(new NameValuePair("max-buckets", "1000"));
      HttpRequest request = buildListRequest(params);
      request.send("get", this);

      // Takes whatever token processRow captured for this page; a null or empty value stops the
      // do-while loop.
      token = this.continuationToken;
    } while (!StringUtil.isNullOrEmpty(token));
  }

  private HttpRequest buildListRequest(ArrayList<NameValuePair> params) throws EngineException {
    HttpRequest request = new HttpRequest.Builder(this.output, this.connection, "get").setParameters(params).setParseXml(true).build();

    request.addSignedHeader("/ListAllMyBucketsResult/Buckets/Bucket");
    request.addHeader("Name", "/ListAllMyBucketsResult/Buckets/Bucket/Name");
    request.addHeader("BucketRegion", "/ListAllMyBucketsResult/Buckets/Bucket/BucketRegion");
    request.addHeader("ContinuationToken", "/ListAllMyBucketsResult/ContinuationToken");

    return request;
  }

  public List<RequestParams> getResults() throws Exception
  {
    return null;
  }

  public void processRow(ServiceClient client)
    throws EngineException
  {
    RequestParams row = client.getCurrentRow();

    String bucketName = row.get("Name");
    String bucketRegion = row.get("BucketRegion");

    // Only the first non-empty token seen on a page is kept; later rows of that page cannot
    // overwrite it.
    if (!this.hasMore) {
      String token = row.get("ContinuationToken");
      if (!StringUtil.isNullOrEmpty(token)) {
        this.hasMore = true;
        this.continuationToken = token;
      }
    }

    // The token check runs before this, so a row that carries only the token still advances paging
    // even though no bucket is emitted.
    if (StringUtil.isNullOrEmpty(bucketName))
    {
      return;
    }

    if (!StringUtil.isNullOrEmpty(bucketRegion)) {
      // The region is cached for every named bucket, including buckets the filter below rejects,
      // because caching happens first.
      HeaderUtils.cacheBucketRegion(client, bucketName, bucketRegion);
    }

    if ((this.bucketFilter != null) && (!this.bucketFilter.contains(StringUtil.normalizeName(bucketName))))
    {
      return;
    }

    // Only buckets whose reported region matches the configured region become schema rows.
    if (HeaderUtils.matchesBucketRegion(bucketRegion, this.region))
      emitSchema(bucketName);
  }

  private void emitSchema(String schemaName)
    throws EngineException
  {
    this.output.setValue("CatalogName", this.catalogName);
    this.output.setValue("BaseCatalogName", this.catalogName);
    this.output.setValue("SchemaName", schemaName);
    this.output.setValue("BaseSchemaName", schemaName);
    this.output.addRow();
  }
}
