/*
 * Builds, signs and sends one HTTP request against a bucket and object endpoint, then turns its
 * XML answer into rows for a ResponseHandler. Builder gathers the call's parts, and build() runs
 * the static buildRequest to produce the URL, the dated and hashed headers and the signature, then
 * wraps them in an HttpRequest that keeps the Builder for paging. execute installs a fresh
 * RequestPipeline carrying the root xpaths and columns set through setRootXPath and addColumn, so
 * those must be set before sending. fetch captures the raw body instead. Response headers record
 * the bucket region and ETag, which handleError uses on redirects.
 */
package GarleDex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class HttpRequest extends BaseRequest implements ErrorHandling {

  protected static String[] errorMessagePaths = {"/Error/Message"};
  protected static String[] errorCodePaths = {"/Error/Code"};
  /**
   * The constructor hands these to errorConfig as the retryable statuses and throttling codes.
   */
  protected static int[] retryStatusCodes = {503, 409};
  protected static String[] throttleCodes = {"SlowDown"};

  /**
   * Filled by setRootXPath through addSignedHeader and handed to every new pipeline by
   * setupPipeline.
   */
  private final ArrayList<String> headerNames = new ArrayList<String>();
  /**
   * Keyed by the second argument of addHeader, with the first argument as the value, so
   * addColumn(name, xpath) stores xpath -> name; setupPipeline hands this map to the pipeline.
   */
  private final Hashtable<String, String> headerValues = new Hashtable<String, String>();
  private final ServiceClient session;
  private String bucketRegion;
  private final String bucket;
  private String etag;
  private ErrorHandler errorHandler;
  private boolean redirectEnabled = false;
  private Builder builder;

  /**
   * The caller's queryParams list is extended in place with the subresource and page token, and
   * the signature is computed over the final header set before those headers are copied onto the
   * builder.
   */
  public static RequestBuilder buildRequest(ServiceClient session, RequestParams params, ArrayList<NameValuePair> queryParams, Hashtable<String, String> headers, String method, byte[] data, String subresource, String region) throws EngineException {
    ConfigSource config = (ConfigSource) session.getAttribute("connection");
    RoleAssumer.apply(config, session);
    TimeAuth clock = HeaderUtils.getInjectTimeAuth(config);

    String domain = params.getParam("CustomURL");
    String object = params.getParam("object");
    String bucket = params.getParam("bucket");
    String bucketRegion = !CommonUtils.isBlank(region) ? region : HeaderUtils.lookupBucketRegion(session, params, bucket);
    String accessId = params.getParam("AccessKey");
    String secretKey = params.getParam("SecretKey");
    String sessionToken = params.getParam("SecurityToken");
    String httpMethod = CommonUtils.defaultIfBlank(method, "get");
    // A null list is replaced so the subresource and token can still be added; a non-null list is
    // the caller's own object and is changed.
    if (queryParams == null) {
      queryParams = new ArrayList<NameValuePair>();
    }
    if (!CommonUtils.isBlank(subresource)) {
      queryParams.add(new NameValuePair(subresource, ""));
    }
    // rebuild stores the next page's token under rows@next, and it reaches the query here as
    // continuation-token; nextPage clears it once paging ends.
    String token = params.getParam("rows@next");
    HeaderUtils.addParam(queryParams, "continuation-token", token);
    String url = HeaderUtils.buildRequestUrl(bucketRegion, bucket, object, domain, queryParams);

    // Default headers go in first so that caller headers, merged by putAll, replace any defaults
    // with the same name.
    Hashtable<String, String> headers2 = new Hashtable<String, String>();
    headers2.put("x-amz-date", clock.format("yyyyMMdd'T'HHmmssZ"));
    headers2.put("x-amz-content-sha256", HashUtils.sha256Hex(data));
    HeaderUtils.putHeader(headers2, "x-amz-security-token", sessionToken);
    if (headers != null) headers2.putAll(headers);

    RequestBuilder rb = new RequestBuilder(params, config.getEndpoint(), ClientFactory.getHttpClient(session));
    rb.setAccept("*/*");
    rb.setFollowRedirects(true);
    rb.setUrl(url);
    // The signature covers headers2 and data as they stand at this point, so headers2 must be
    // complete before this call.
    String auth = SignatureBuilder.sign(httpMethod, url, headers2, data, bucketRegion, accessId, secretKey, clock);
    // Content-Type is routed to its own setter; every other entry, the defaults included, becomes
    // a plain header.
    for (Enumeration<?> names = headers2.keys(); names.hasMoreElements(); ) {
      String name = (String) names.nextElement();
      String value = headers2.get(name);
      if (CommonUtils.equalsIgnoreCase(name, "Content-Type")) {
        rb.setContentType(value);
      } else {
        rb.setHeader(name, value);
      }
    }
    // The security token header name is added to the signed-header list unconditionally, whether
    // or not a session token was given.
    rb.getSignedHeaders().add("x-amz-security-token");
    rb.setAuthorization(auth);
    return rb;
  }

  /**
   * Collects the parts of one request; the instance kept by build() lets the request produce later
   * pages from the same parts.
   */
  public static class Builder {
    private final ServiceClient serviceClient;
    private final RequestParams params;
    private final String operation;
    private ArrayList<NameValuePair> queryParams;
    private Hashtable<String, String> headers;
    private byte[] body;
    private String subresource;
    private String region;
    private boolean redirectEnabled;

    public Builder(ServiceClient serviceClient, RequestParams params, String method) {
      this.serviceClient = serviceClient;
      this.params = params;
      this.operation = method;
    }

    public Builder setQueryParams(ArrayList<NameValuePair> queryParams) {
      this.queryParams = queryParams;
      return this;
    }

    public Builder setHeaders(Hashtable<String, String> headers) {
      this.headers = headers;
      return this;
    }

    public Builder setBody(byte[] body) {
      this.body = body;
      return this;
    }

    public Builder setSubresource(String subresource) {
      this.subresource = subresource;
      return this;
    }

    public Builder setRegion(String region) {
      this.region = region;
      return this;
    }

    public Builder setRedirectEnabled(boolean redirectEnabled) {
      this.redirectEnabled = redirectEnabled;
      return this;
    }

    // the same setters under the names other callers use
    public Builder subresource(String subresource) { return setSubresource(subresource); }
    public Builder setQueryParam(String subresource) { return setSubresource(subresource); }
    public Builder region(String region) { return setRegion(region); }
    public Builder headers(Hashtable<String, String> headers) { return setHeaders(headers); }
    public Builder body(byte[] body) { return setBody(body); }
    public Builder withBody(byte[] body) { return setBody(body); }
    public Builder queryParams(ArrayList<NameValuePair> queryParams) { return setQueryParams(queryParams); }
    public Builder withParams(ArrayList<NameValuePair> queryParams) { return setQueryParams(queryParams); }
    public Builder setParameters(ArrayList<NameValuePair> queryParams) { return setQueryParams(queryParams); }
    public Builder setParams(ArrayList<NameValuePair> queryParams) { return setQueryParams(queryParams); }
    /** Answers are always parsed as XML. */
    public Builder setParseXml(boolean parseXml) { return this; }

    public HttpRequest build() throws EngineException {
      RequestBuilder rb = buildRequest(serviceClient, params, queryParams, headers, operation, body, subresource, region);
      HttpRequest req = new HttpRequest(serviceClient, rb, params.getParam("bucket"));
      req.setRedirectEnabled(redirectEnabled);
      // Kept so that nextPage can call rebuild; without it, paging stops after the first page.
      req.builder = this;
      return req;
    }

    /** The request again, with the page token in params "rows@next"; the query as given, without what a build added. */
    RequestBuilder rebuild(String token) throws EngineException {
      // Stored in the shared params object, so buildRequest sees the token, and it stays there
      // until nextPage clears it.
      params.set("rows@next", token);
      ArrayList<NameValuePair> query = new ArrayList<NameValuePair>();
      for (int i = 0; queryParams != null && i < queryParams.size(); i++) {
        NameValuePair p = queryParams.get(i);
        // Drops the subresource and continuation-token entries that an earlier build appended to
        // this same list, so buildRequest adds each of them once. For example, a list [p] built
        // with subresource s became [p, s, continuation-token], and the copy made here is [p]
        // again.
        if (!p.name.equals(subresource) && !p.name.equals("continuation-token")) query.add(p);
      }
      return buildRequest(serviceClient, params, query, headers, operation, body, subresource, region);
    }
  }

  /**
   * The constructor passes no second argument to BaseRequest and sets up error parsing: the
   * message and code are read from the answer at the given paths, and the retry and throttle lists
   * are applied.
   */
  public HttpRequest(ServiceClient session, RequestBuilder requestObj, String bucket) throws EngineException {
    super(requestObj, null);
    register(this);
    this.session = session;
    this.bucket = bucket;
    Hashtable<String, Object> config = new Hashtable<String, Object>();
    config.put("errormessagepath", errorMessagePaths);
    config.put("errorcodepath", errorCodePaths);
    errorConfig.setErrorOptions(config);
    errorConfig.setThrottleCodes(throttleCodes);
    errorConfig.setRetryStatusCodes(retryStatusCodes);
  }

  @Override
  public void onBody(String text) {
  }

  public void writeBodyBytes(byte[] data) throws EngineException {
    super.writeBody(data);
  }

  @Override
  public void onHeader(String name, String value) {
    super.onHeader(name, value);
    // Header names are compared without regard to case; the region is kept for handleError's
    // redirect case and the ETag for getEtag.
    if (CommonUtils.equalsIgnoreCase(name, "x-amz-bucket-region")) {
      this.bucketRegion = value;
    } else if (CommonUtils.equalsIgnoreCase(name, "ETag")) {
      this.etag = value;
    }
  }
  public String getEtag() { return etag; }

  public void addSignedHeader(String name) {
    headerNames.add(name);
  }

  public void addHeader(String name, String value) {
    headerValues.put(value, name);
  }

  /** The repeat element of the answer: each of its nodes is a row. */
  public void setRootXPath(String path) { addSignedHeader(path); }

  /** A column of the rows and its xpath. */
  public void addColumn(String name, String xpath) { addHeader(name, xpath); }

  public void send(String path, ResponseHandler consumer) throws EngineException { execute(path, consumer); }

  @Override
  protected RequestBuilder nextPage(String token) throws EngineException {
    // A request created without a Builder cannot rebuild itself, so it returns a single page.
    if (builder == null) return null;
    // A blank token ends paging; clearing rows@next keeps a stale token out of any later build
    // that uses the same params.
    if (CommonUtils.isBlank(token)) {
      builder.params.set("rows@next", null);
      return null;
    }
    return builder.rebuild(token);
  }

  public void setRedirectEnabled(boolean flag) {
    this.redirectEnabled = flag;
  }

  public void execute(String path, ResponseHandler consumer) throws EngineException {
    execute(path, consumer, null);
  }

  /** Sends the request and gives the answer's body as it came, such as an object's content. */
  public byte[] fetch(String path) throws EngineException {
    // A one-element array lets the anonymous pipeline store the body where this method can return
    // it; it stays null if process is never called.
    final byte[][] content = new byte[1][];
    pipeline = new Pipeline() {
      @Override
      public String process(byte[] body) {
        content[0] = body;
        return null;
      }
    };
    // sendRequest is called directly, so no RequestPipeline, column map or error handler is
    // installed for this call.
    super.sendRequest(path);
    return content[0];
  }

  public void execute(String path, ResponseHandler consumer, String suffix) throws EngineException {
    setupPipeline(consumer, suffix);
    try {
      super.sendRequest(path);
    } finally {
      // The pipeline is released even when sending throws.
      if (pipeline != null) pipeline.release();
    }
  }

  private void setupPipeline(ResponseHandler consumer, String suffix) throws EngineException {
    // A new pipeline is built on each call, so the root xpaths, columns, handler and redirect flag
    // must all be set before execute.
    pipeline = new RequestPipeline(session);
    pipeline.setMode(Pipeline.PIPELINE_MODE);
    pipeline.setHeaderNames(headerNames);
    pipeline.setHeaderValues(headerValues);
    pipeline.setResponseHandler(consumer);
    pipeline.setBuffered(false);
    pipeline.setUrlSuffix(suffix);
    pipeline.setRedirect(redirectEnabled);

    // Stored in a field so that handleError can prefer the error this handler parsed from the
    // answer body.
    errorHandler = new ErrorHandler(errorMessagePaths, errorCodePaths, null, null, null, null, null, null);
    pipeline.setErrorPolicy(errorHandler);
  }
  
  @Override
  public void handleError(int status, byte[] body, EngineException err) throws EngineException {
    if (this.errorHandler != null) {
      // An error parsed by the pipeline's handler replaces the one passed in; when there is
      // neither, the method returns without throwing.
      if (this.errorHandler.getError() != null) err = this.errorHandler.getError();
    }
    if (err == null) return;

    SqlStatement query = (session != null) ? (SqlStatement) session.getAttribute("query") : null;
    // A 301 or 307 that carried the bucket-region header caches that region for this bucket, then
    // fails with the status; without the header, the status falls through to the generic case.
    if ((status == 301 || status == 307) && !CommonUtils.isBlank(this.bucketRegion) && session != null) {
      HeaderUtils.cacheBucketRegion(session, bucket, this.bucketRegion);
      throw ErrorFactory.createWithStatus(err, status);
    }
    if (status == 404) {
      // A 404 gets a fixed message only when the session's query attribute is present and not
      // valid; otherwise the error is rethrown as it is.
      if (query != null && !query.isValid()) {
        throw ErrorFactory.createWithMessage(err, "The resource you tried to select was not found");
      }
      throw ErrorFactory.create(err);
    } else if (status == 503) {
      throw ErrorFactory.createWithStatus(err, status);
    } else if (status == 401) {
      throw ErrorFactory.create(err, status);
    }
    throw ErrorFactory.create(err);
  }
}
