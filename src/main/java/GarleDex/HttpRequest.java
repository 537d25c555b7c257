package GarleDex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class HttpRequest extends BaseRequest implements ErrorHandling {

  protected static String[] errorMessagePaths = {"/Error/Message"};
  protected static String[] errorCodePaths = {"/Error/Code"};
  protected static int[] retryStatusCodes = {503, 409};
  protected static String[] throttleCodes = {"SlowDown"};

  private final ArrayList<String> headerNames = new ArrayList<String>();
  private final Hashtable<String, String> headerValues = new Hashtable<String, String>();
  private final ServiceClient session;
  private String bucketRegion;
  private final String bucket;
  private String etag;
  private ErrorHandler errorHandler;
  private boolean redirectEnabled = false;

  public static RequestBuilder buildRequest(ServiceClient session, RequestParams params, ArrayList<NameValuePair> queryParams, Hashtable<String, String> headers, String method, byte[] data, String subresource, String region) throws CdataException {
    DriverConfigBase config = (DriverConfigBase) session.getAttribute("connection");
    DateValue clock = S3RequestUtil.getInjectTimeAuth(config);

    String domain = params.getParam("CustomURL");
    String object = params.getParam("object");
    String bucket = params.getParam("bucket");
    String bucketRegion = !CommonUtils.isBlank(region) ? region : S3RequestUtil.lookupBucketRegion(session, params, bucket);
    String accessId = params.getParam("AccessKey");
    String secretKey = params.getParam("SecretKey");
    String sessionToken = params.getParam("SecurityToken");
    String httpMethod = CommonUtils.defaultIfBlank(method, "get");
    if (queryParams == null) {
      queryParams = new ArrayList<NameValuePair>();
    }
    if (!CommonUtils.isBlank(subresource)) {
      queryParams.add(new NameValuePair(subresource, ""));
    }
    String token = params.getParam("rows@next");
    S3RequestUtil.addParam(queryParams, "continuation-token", token);
    String url = S3RequestUtil.buildRequestUrl(bucketRegion, bucket, object, domain, queryParams);

    Hashtable<String, String> headers2 = new Hashtable<String, String>();
    headers2.put("x-amz-date", clock.format("yyyyMMdd'T'HHmmssZ"));
    headers2.put("x-amz-content-sha256", HashUtils.sha256Hex(data));
    S3RequestUtil.putHeader(headers2, "x-amz-security-token", sessionToken);
    if (headers != null) headers2.putAll(headers);

    RequestBuilder rb = new RequestBuilder(params, config.getEndpoint(), ClientFactory.getHttpClient(session));
    rb.setAccept("*/*");
    rb.setFollowRedirects(true);
    rb.setUrl(url);
    String auth = SignatureBuilder.sign(httpMethod, url, headers2, data, bucketRegion, accessId, secretKey, clock);
    for (Enumeration<?> names = headers2.keys(); names.hasMoreElements(); ) {
      String name = (String) names.nextElement();
      String value = headers2.get(name);
      if (CommonUtils.equalsIgnoreCase(name, "Content-Type")) {
        rb.setContentType(value);
      } else {
        rb.setHeader(name, value);
      }
    }
    rb.getSignedHeaders().add("x-amz-security-token");
    rb.setAuthorization(auth);
    return rb;
  }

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

    public HttpRequest build() throws CdataException {
      RequestBuilder rb = buildRequest(serviceClient, params, queryParams, headers, operation, body, subresource, region);
      HttpRequest req = new HttpRequest(serviceClient, rb, params.getParam("bucket"));
      req.setRedirectEnabled(redirectEnabled);
      return req;
    }
  }

  public HttpRequest(ServiceClient session, RequestBuilder requestObj, String bucket) throws CdataException {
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

  public void writeBodyBytes(byte[] data) throws CdataException {
    super.writeBody(data);
  }

  @Override
  public void onHeader(String name, String value) {
    super.onHeader(name, value);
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

  public void setRedirectEnabled(boolean flag) {
    this.redirectEnabled = flag;
  }

  public void execute(String path, ResponseHandler consumer) throws CdataException {
    execute(path, consumer, null);
  }

  public void execute(String path, ResponseHandler consumer, String suffix) throws CdataException {
    setupPipeline(consumer, suffix);
    try {
      super.sendRequest(path);
    } finally {
      if (pipeline != null) ((Pipeline) pipeline).release();
    }
  }

  private void setupPipeline(ResponseHandler consumer, String suffix) throws CdataException {
    pipeline = new RequestPipeline(session);
    ((Pipeline) pipeline).setMode(Pipeline.PIPELINE_MODE);
    ((Pipeline) pipeline).setHeaderNames(headerNames);
    ((Pipeline) pipeline).setHeaderValues(headerValues);
    ((Pipeline) pipeline).setResponseHandler(consumer);
    ((Pipeline) pipeline).setBuffered(false);
    ((Pipeline) pipeline).setUrlSuffix(suffix);
    ((Pipeline) pipeline).setRedirect(redirectEnabled);

    errorHandler = new ErrorHandler(errorMessagePaths, errorCodePaths, null, null, null, null, null, null);
    ((Pipeline) pipeline).setErrorPolicy(errorHandler);
  }
  
  @Override
  public void handleError(int status, byte[] body, CdataException err) throws CdataException {
    if (this.errorHandler != null) {
      if (this.errorHandler.getError() != null) err = this.errorHandler.getError();
    }
    if (err == null) return;

    SqlStatement query = (session != null) ? (SqlStatement) session.getAttribute("query") : null;
    if ((status == 301 || status == 307) && !CommonUtils.isBlank(this.bucketRegion) && session != null) {
      S3RequestUtil.cacheBucketRegion(session, bucket, this.bucketRegion);
      throw ErrorFactory.createWithStatus(err, status);
    }
    if (status == 404) {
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
