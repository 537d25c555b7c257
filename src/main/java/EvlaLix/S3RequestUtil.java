/*
 * Builds S3 request URLs and AWS4-HMAC-SHA256 credentials from a ParameterMap of request settings
 * and a connection's settings. applyAuth, applyRequestAuth when it signs, and the region resolvers
 * go through buildAuthHeader to buildRequest, which assembles the amz headers, builds the URL with
 * buildUrl and stores it in the map before signing. presignUrl instead carries every signing field
 * in the query string. buildUrl relies on buildHost for the endpoint and on urlEncode for the
 * bucket and object. The ParameterMap is shared mutable state, since these methods write url,
 * Region, authtoken and x-amz-date into it.
 */
package EvlaLix;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds signed S3 requests and resolves request endpoints.
 */
public class S3RequestUtil {
   /**
    * An empty Region falls back to the default region's code, and an unknown one is normalized.
    * Besides returning the signature, this stores the built URL under url in input and appends the
    * api name to the caller's params list, so reusing that list adds the name again.
    */
   private static String buildRequest(ParameterMap input, TimeFormatter formatter, String method,
         ArrayList<NameValuePair> params, Hashtable<String,String> headers) throws AuthException {
      int provider = PropertyUtils.toInt(input.get("ServiceProvider"), 0);
      String region = input.get("Region");
      if (PropertyUtils.isEmpty(input.get("Region"))) {
         region = RegionUtil.DEFAULT_REGION.getCode();
      } else if (PropertyUtils.isEmpty(RegionUtil.findRegion(region))) {
         region = RegionUtil.normalizeRegion(region);
      }
      String bucket = input.get("bucket");
      String object = input.get("object");
      String customUri = input.get("CustomURL");
      String accessKey = input.get("AccessKey");
      String secret = input.get("SecretKey");
      String payload = input.get("Payload");
      String token = input.get("SecurityToken");
      if (PropertyUtils.isEmpty(payload)) {
         payload = "";
      }
      String apiName;
      // For bucketslocation the object is dropped and the query carries location, so the URL
      // targets the bucket itself; other methods use apiTableName, or the method name when that is
      // empty.
      if (PropertyUtils.textEquals(method, "bucketslocation")) {
         apiName = "location";
         object = null;
      } else {
         apiName = PropertyUtils.orDefault(input.get("apiTableName"), method);
      }
      Hashtable hdrs = new Hashtable();
      hdrs.put("x-amz-date", formatter.format("yyyyMMdd'T'HHmmssZ"));
      // The hash is taken over the payload, which defaults to an empty string, so a request
      // without a body signs the hash of empty input.
      hdrs.put("x-amz-content-sha256", RegionUtil.sha256Hex(payload));
      if (!PropertyUtils.isEmpty(token)) {
         hdrs.put("x-amz-security-token", token);
      }
      // Caller headers are copied after the generated ones and win on a name clash, x-amz-date
      // included.
      if (headers != null && headers.size() > 0) {
         Enumeration keys = headers.keys();
         while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            hdrs.put(key, (String)headers.get(key));
         }
      }
      boolean use_vhosts = PropertyUtils.toBoolean(input.get("usevirtualhosting"), true);
      if (params == null) {
         params = new ArrayList();
      }
      // The api name goes into the query as a name with an empty value.
      params.add(new NameValuePair(apiName, ""));
      String url = buildUrl(region, bucket, object, customUri, params, provider, use_vhosts);
      input.set("url", url);
      return RegionUtil.signRequest("s3", accessKey, secret, formatter, region, PropertyUtils.orDefault(input.get("AwsMethod"), "get"), url, payload, hdrs);
   }

   /**
    * create AWS presigned url (full resource url)
    * @param cObj AWS connection
    * @param input AWS parameters
    * @return the generated url
    * @throws AuthException
    */
   public static String presignUrl(ConnectionConfig cObj, ParameterMap input) throws AuthException {
      // Each required value is looked up in the input first and then in the connection, and an
      // empty one throws before anything is signed.
      TimeFormatter timeFormatter = createTimeFormatter(cObj);
      String amzdate = timeFormatter.format("yyyyMMdd'T'HHmmssZ");
      String customUrl = input.get("CustomURL");
      int provider = PropertyUtils.toInt(input.get("ServiceProvider"), 0);
      boolean useVHosting = PropertyUtils.toBoolean(input.get("usevirtualhosting"), true);
      String accessKey = getRequiredParam("AWSAccessKey", "AWSAccessKey is missing from the given input or connection.", new Object[]{input, cObj});
      String secret = getRequiredParam("AWSSecretKey", "AWSSecretKey is missing from the given input or connection.", new Object[]{input, cObj});
      String region = getRequiredParam("AWSRegion", "AWSRegion is missing from the given input or connection.", new Object[]{input, cObj});
      if (PropertyUtils.isEmpty(RegionUtil.findRegion(region))) {
         region = RegionUtil.normalizeRegion(region);
      }
      String bucketName = getRequiredParam("bucket", "Bucket is missing from the given input.", new Object[]{input});
      String objectName = getRequiredParam("object", "Object is missing from the given input.", new Object[]{input});
      String method = PropertyUtils.orDefault(input.get("AwsMethod"), "get");
      String expires = getRequiredParam("expires", "Expires is required.", new Object[]{input});
      String scope = RegionUtil.credentialScope("s3", timeFormatter, region);
      String credential = accessKey + "/" + scope;
      // The signature is computed over a URL built from these parameters, then X-Amz-Signature is
      // appended and the URL is built again, so the signature is not part of what it signs.
      ArrayList query = new ArrayList();
      String sessionToken = getParam("AwsSessionToken", new Object[]{input, cObj});
      if (!PropertyUtils.isEmpty(sessionToken)) {
         query.add(new NameValuePair("X-Amz-Security-Token", sessionToken));
      }
      query.add(new NameValuePair("X-Amz-Algorithm", "AWS4-HMAC-SHA256"));
      query.add(new NameValuePair("X-Amz-Date", amzdate));
      query.add(new NameValuePair("X-Amz-SignedHeaders", "host"));
      query.add(new NameValuePair("X-Amz-Expires", expires));
      query.add(new NameValuePair("X-Amz-Credential", credential));
      String signatureUrl = buildUrl(region, bucketName, objectName, customUrl, query, provider, useVHosting);
      // Only host is declared as a signed header and the payload is marked UNSIGNED-PAYLOAD, so
      // the URL is not bound to any body.
      String canonicalRequest = RegionUtil.canonicalRequest(method, signatureUrl, null, "UNSIGNED-PAYLOAD", new Hashtable());
      String stringToSign = RegionUtil.stringToSign("s3", timeFormatter, region, canonicalRequest);
      String signature = RegionUtil.calculateSignature("s3", secret, timeFormatter, region, stringToSign);
      query.add(new NameValuePair("X-Amz-Signature", signature));
      return buildUrl(region, bucketName, objectName, customUrl, query, provider, useVHosting);
   }

   private static String getRequiredParam(String key, String error, Object... args) throws AuthException {
      String value = getParam(key, args);
      if (!PropertyUtils.isEmpty(value)) {
         return value;
      } else {
         throw ErrorFactory.create(393219, ErrorCategory.SQL, error);
      }
   }

   /**
    * Sources are checked in the given order and the first non-empty value wins; objects that are
    * neither PropertySource nor ParameterMap are skipped, and an AuthException from a ParameterMap
    * counts as no value. If nothing non-empty turns up, the last value read is returned, which may
    * be empty rather than null.
    */
   private static String getParam(String key, Object... params) {
      String ret = null;
      Object[] all = params;
      int count = params.length;
      for(int index = 0; index < count; ++index) {
         Object param = all[index];
         if (param instanceof PropertySource) {
            ret = ((PropertySource)param).get(key);
         } else if (param instanceof ParameterMap) {
            try {
               ret = ((ParameterMap)param).get(key);
            } catch (AuthException ignored) {
            }
         }
         if (!PropertyUtils.isEmpty(ret)) {
            return ret;
         }
      }
      return ret;
   }

   static String buildUrl(String region, String bucket, String object, String customURL,
         ArrayList<NameValuePair> params, int provider, boolean vhost)
         throws AuthException {
      String encodeObject;
      String bucket_name;
      if (PropertyUtils.isEmpty(object)) {
         encodeObject = "";
      } else {
         encodeObject = urlEncode(object);
      }
      bucket_name = urlEncode(bucket);
      String urlPrefix = buildHost(region, customURL, provider);
      if (provider != 255) {
         if (vhost) {
            urlPrefix = bucket_name + "." + urlPrefix;
         }
         //use https as default
         urlPrefix = "https://" + urlPrefix;
      }
      // For providers 0 and 3 the host ends with a slash, so the object is appended directly in
      // virtual-host mode, and in path style the bucket becomes the first path segment.
      if (vhost) {
         urlPrefix = urlPrefix + encodeObject;
      } else {
         urlPrefix = urlPrefix + bucket_name + "/" + encodeObject;
      }
      if (params != null) {
         urlPrefix = urlPrefix + SettingsParser.toQueryString(params);
      }
      return urlPrefix;
   }

   private static String urlEncode(String s) {
      byte[] bs = null;
      try {
         // UTF-8 is a charset every Java platform must support, so the empty catch is not reached
         // in practice.
         bs = s.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
      }
      StringBuilder out = new StringBuilder();
      if (bs != null) {
         byte[] all = bs;
         int count = bs.length;
         for(int index = 0; index < count; ++index) {
            byte b = all[index];
            // A negative byte cast to char lands far above ASCII, so each byte of a multi-byte
            // UTF-8 character gets percent-encoded; slash stays literal so object keys keep their
            // path segments.
            char c = (char)b;
            String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!-_.*'/~";
            if (chars.contains(String.valueOf(c))) {
               out.append(c);
            } else {
               // Each byte is read as unsigned and written as two hex digits, so 0xC3 (-61) becomes "%C3".
               // Bytes below 16 keep a leading zero, so a tab is written as "%09".
               out.append("%").append(String.format("%02X", b & 0xFF));
            }
         }
      }
      return out.toString();
   }

   /**
    * build aws host given region and custom uri
    * @param region the region name
    * @param customUri the customUri
    * @param provider the provider code
    * @return the full host name
    * @throws AuthException the signing exception
    */
   public static String buildHost(String region, String customUri, int provider) throws AuthException {
      // Provider 0 asks RegionUtil for the region's endpoint host, provider 3 builds the host from
      // the region and a fixed domain, and any other code returns only the s3. prefix.
      StringBuilder url = new StringBuilder("s3.");
      if (provider == 255) {
         return customUri;
      } else {
         if (provider == 0) {
            url.append(RegionUtil.endpointHost(region)).append("/");
         } else if (provider == 3) {
            url.append(region).append(".wasabisys.com/");
         }
         return  url.toString();
      }
   }

   /**
    * No extra query parameters or headers are passed, so only the api name and the generated amz
    * headers reach the signature.
    */
   static String buildAuthToken(ParameterMap aMap, String method, TimeFormatter timeFormatter) throws AuthException {
      return buildAuthHeader(aMap, timeFormatter, method, (ArrayList<NameValuePair>) null, (Hashtable<String,String>) null);
   }

   static String buildAuthHeader(ParameterMap aMap, TimeFormatter timeFormatter, String method,
         ArrayList<NameValuePair> params, Hashtable<String,String> headers) throws AuthException {
      return buildRequest(aMap, timeFormatter, method, params, headers);
   }

   public static String resolveRegion(RequestContext rCtx, ParameterMap aMap) throws AuthException {
      return resolveRegionWithLookup(rCtx, aMap, false);
   }

   /**
    * A lookup runs when requested or when the connection names only the default region. It sends a
    * GET for the bucket location, signed with the map's current Region, and takes
    * locationconstraint from the first result, falling back to the default region code; otherwise
    * the configured region is used.
    */
   public static String resolveRegionWithLookup(RequestContext rCtx, ParameterMap aMap, boolean lookIfAppropriate) throws AuthException {
      TimeFormatter timeFormatter =  getTimeFormatter(rCtx);
      String region = getConfiguredRegion(rCtx);
      boolean isDefaultRegion = isDefaultRegion(rCtx);
      if (lookIfAppropriate || isDefaultRegion) {
         aMap.set("requesttype", "get");
         aMap.set("repeatelementxpath", "/LocationConstraint");
         String authToken = buildAuthToken(aMap, "bucketslocation", timeFormatter);
         aMap.set("authtoken", authToken);
         String saved = aMap.get("url");
         String amzdate = timeFormatter.format("yyyyMMdd'T'HHmmssZ");
         aMap.set("x-amz-date", amzdate);
         aMap.set("url", saved);
         ParameterMap[] results = rCtx.execute(new ResponseReader(), aMap);
         if (results.length > 0) {
            ParameterMap res = results[0];
            region = res.get("locationconstraint");
         } else {
            region = RegionUtil.DEFAULT_REGION.getCode();
         }
         if (PropertyUtils.isEmpty(region)) {
            region = RegionUtil.DEFAULT_REGION.getCode();
         }
      }
      if (PropertyUtils.isEmpty(RegionUtil.findRegion(region))) {
         region = RegionUtil.normalizeRegion(region);
      }
      // The resolved region is stored and the location token is rebuilt, so authtoken and url in
      // the map match the final region rather than the one used for the lookup.
      aMap.set("Region", region);
      String authToken = buildAuthToken(aMap, "bucketslocation", timeFormatter);
      aMap.set("authtoken", authToken);
      return region;
   }

   public static boolean isDefaultRegion(RequestContext rCtx) throws AuthException {
      ConnectionConfig aCtx = (ConnectionConfig)rCtx.getAttribute("connection");
      String region = aCtx.get("Region");
      String region2 = aCtx.get("AWSRegion");
      // True only when Region is empty and AWSRegion matches the default region's name, so any
      // Region value turns off the default-region lookup.
      boolean isDefaultRegion = PropertyUtils.isEmpty(region) && PropertyUtils.textEquals(region2, RegionUtil.DEFAULT_REGION.getName());
      return isDefaultRegion;
   }

   public static String getConfiguredRegion(RequestContext rCtx) throws AuthException {
      ConnectionConfig aCtx = (ConnectionConfig)rCtx.getAttribute("connection");
      String region = aCtx.get("Region");
      String region2 = aCtx.get("AWSRegion");
      // Region takes priority over AWSRegion, and the result is normalized unconditionally, unlike
      // the other methods, which normalize only when findRegion finds nothing.
      String configured = PropertyUtils.orDefault(region, region2);
      return RegionUtil.normalizeRegion(configured);
   }

   public static void applyAuth(ConnectionConfig aCtx, ParameterMap aMap, String op) throws AuthException {
      applyRequestAuth(aCtx, aMap, op, (ArrayList<NameValuePair>) null, (Hashtable<String,String>) null);
   }

   private static TimeFormatter getTimeFormatter(RequestContext rCtx) throws AuthException {
      return createTimeFormatter((ConnectionConfig)rCtx.getAttribute("connection"));
   }

   private static TimeFormatter createTimeFormatter(ConnectionConfig aCtx) throws AuthException {
      if (aCtx == null) {
         return TimeFormatter.now();
      } else {
         // A non-empty InjectTimeAuth replaces the current time with the parsed value for every
         // date and signature built from this formatter.
         String injectTime = aCtx.get("InjectTimeAuth");
         return !PropertyUtils.isEmpty(injectTime) ? TimeFormatter.parse(injectTime) : TimeFormatter.now();
      }
   }

   public static void applyRequestAuth(ConnectionConfig aCtx, ParameterMap aMap, String op, ArrayList<NameValuePair> params,
                                       Hashtable<String,String> headers) throws AuthException {
      TimeFormatter timeFormatter = createTimeFormatter(aCtx);
      String customURL = aMap.get("CustomURL");
      int provider = PropertyUtils.toInt(aMap.get("ServiceProvider"), 0);
      boolean useVirtualHosting = PropertyUtils.toBoolean(aMap.get("usevirtualhosting"), true);
      String objectKey = aMap.get("object");
      String bucket = aMap.get("bucket");
      String apiName = aMap.get("apiTableName");
      String region = aMap.get("Region");
      if (PropertyUtils.isEmpty(RegionUtil.findRegion(region))) {
         region = RegionUtil.normalizeRegion(region);
      }
      aMap.set("Region", region);
      // Signing happens when there is no security token or the connection requires signing;
      // otherwise the token is passed on as x-amz-security-token and the URL is built unsigned,
      // with the api name added as in buildRequest.
      if (PropertyUtils.isEmpty(aMap.get("SecurityToken")) || AuthSettings.isSigningRequired(aCtx)) {
         String authToken =  buildAuthHeader(aMap, timeFormatter, op, params, headers);
         aMap.set("authtoken", authToken);
      } else {
         if (params == null) {
            params = new ArrayList();
         }
         params.add(new NameValuePair(apiName, ""));
         aMap.set("x-amz-security-token", aMap.get("SecurityToken"));
         String url = buildUrl(region, bucket, objectKey, customURL, params, provider, useVirtualHosting);
         aMap.set("url", url);
      }
      // x-amz-date is written on both paths, from the same formatter used for signing.
      String amzdate = timeFormatter.format("yyyyMMdd'T'HHmmssZ");
      aMap.set("x-amz-date", amzdate);
   }
}
