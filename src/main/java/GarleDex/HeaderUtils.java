/*
 * Static helpers for S3 requests: they build request URLs in virtual-hosted or path style, make
 * presigned URLs, resolve and cache each bucket's region, check canned ACLs, ownership values and
 * bucket names, and fill header maps and query-parameter lists. Bucket regions are kept in a
 * Hashtable stored per request context under "AmazonS3.BucketRegionCache". lookupBucketRegion
 * reads that table first and sends a location request only on a miss, then stores the answer;
 * resetSchemaCache removes the table. Parameters are read through getFirstParam across request
 * parameters and configuration in the order given, so the first non-empty value wins.
 */
package GarleDex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public final class HeaderUtils {

    /**
     * Order matters: toCannedAcl returns entries by position, and index 4 (aws-exec-read) has no
     * alias there, so it can only be reached through validateAcl.
     */
    private static final String[] ACL_VALUES = new String[] { "private", "public-read", "public-read-write", "authenticated-read", "aws-exec-read",
            "bucket-owner-read", "bucket-owner-full-control" };

    /**
     * Canonical spellings that validateObjectOwnership returns in place of the caller's casing.
     */
    private static final String[] OWNERSHIP_VALUES = new String[] { "BucketOwnerPreferred", "ObjectWriter", "BucketOwnerEnforced" };

    public static String buildRequestUrl(String awsRegion, String bucketName, String objectKey, String customUrl,
            ArrayList<NameValuePair> queryParams) throws EngineException {
        boolean noBucket = CommonUtils.isEmpty(bucketName);
        boolean noCustomUrl = CommonUtils.isEmpty(customUrl);
        // Virtual-hosted style needs a bucket and no custom URL, so a custom URL always leads to
        // path style with the bucket as the first path segment.
        boolean useVirtualHosted = !noBucket && noCustomUrl;
        String urlWithoutPath;
        if (!noCustomUrl) {
            urlWithoutPath = customUrl;
        } else {
            String host = "s3." + S3Endpoints.getDomain(awsRegion) + "/";
            // virtual-hosted style: the bucket becomes part of the host name
            if (useVirtualHosted) {
                host = bucketName + "." + host;
            }
            urlWithoutPath = "https://" + host;
        }
        UrlBuilder builder = new UrlBuilder(urlWithoutPath).encoded(true);
        // With no bucket the URL stays at the host itself plus any query parameters.
        if (!noBucket) {
            if (useVirtualHosted) {
                // An empty key yields a trailing slash, so the request addresses the bucket root
                // rather than an object.
                if (CommonUtils.isEmpty(objectKey)) {
                    builder.addTrailingSlash();
                } else {
                    builder.appendPath(objectKey);
                }
            } else {
                builder.addPathSegments(new String[] { bucketName });
                if (CommonUtils.isEmpty(objectKey)) {
                    builder.addTrailingSlash();
                } else {
                    builder.appendPath(objectKey);
                }
            }
        }
        // A null list is allowed and adds no query string.
        if (queryParams != null) {
            for (NameValuePair nvp : queryParams) {
                builder.addQueryParameter(nvp.name, nvp.value);
            }
        }
        return builder.toUrl(true);
    }

    /**
     * A null or empty list returns baseUrl untouched. Otherwise the text from
     * ClientFactory.toQueryString is concatenated directly onto it.
     */
    public static String appendQuery(String baseUrl, ArrayList<NameValuePair> queryParams) {
        if (queryParams == null || queryParams.size() == 0) {
            return baseUrl;
        }
        return baseUrl + ClientFactory.toQueryString(queryParams);
    }

    /**
     * Credentials are looked up in the request parameters first, then the connection
     * configuration. Bucket, object and expires come only from the request parameters. The region
     * is resolved the same way resolveRegion does for any input.
     */
    public static String presignedUrl(ConfigSource config, RequestParams requestParams) throws EngineException {
        TimeAuth timeAuth = getInjectTimeAuth(config);
        String baseUrl = requestParams.getParam("CustomURL");
        String accessKey = getRequiredParam("AWSAccessKey", requestParams, config);
        String secretKey = getRequiredParam("AWSSecretKey", requestParams, config);
        // the input, else the connection's region (its default when not given)
        String awsRegion = CommonUtils.defaultIfEmpty(getFirstParam("AWSRegion", requestParams), getRegion(config));
        awsRegion = resolveRegion(awsRegion);
        String bucketName = getRequiredParam("bucket", requestParams);
        validateBucketName("bucket", bucketName);
        String objectKey = getRequiredParam("object", requestParams);
        String expires = getRequiredParam("expires", requestParams);
        // A value that fails to parse becomes 0 and so fails the range check. For example, "900"
        // passes, while "abc" and "604801" throw.
        long expiresNum = CommonUtils.toLong(expires, 0L);
        if ((expiresNum < 1L) || (expiresNum > 604800L)) {
            throw ErrorFactory.invalidValue("Expires must be between 1 and 604800 seconds (7 days). Got: {0}", expires);
        }
        String sessionToken = getFirstParam("AwsSessionToken", requestParams, config);
        // The lowercase default "get" is checked against the upper-case list with the third
        // argument true.
        String method = CommonUtils.defaultIfEmpty(requestParams.get("AWSMethod"), "get");
        if (!CommonUtils.containsValue(new String[] { "GET", "PUT", "DELETE", "HEAD" }, method, true)) {
            throw ErrorFactory.invalidValue("AWSMethod must be one of GET, PUT, DELETE, HEAD. Got: {0}", method);
        }
        // No query parameters are passed here. The raw expires string, not the parsed number, goes
        // on to the signer.
        String url = buildRequestUrl(awsRegion, bucketName, objectKey, baseUrl, null);
        return Presigner.presign(method, url, new ArrayList<NameValuePair>(), awsRegion, accessKey, secretKey, sessionToken, timeAuth, expires);
    }

    /**
     * Returns null for an empty bucket name or when no cache table exists yet for this request
     * context. Keys are lowercased, so "Photos" and "photos" share one entry.
     */
    public static String getCachedBucketRegion(ServiceClient serviceClient, String bucketName) throws EngineException {
        if (CommonUtils.isEmpty(bucketName)) {
            return null;
        } else {
            RequestContext requestContext = ClientFactory.getRequestContext(serviceClient);
            Hashtable table = (Hashtable) ClientFactory.getCachedObject(requestContext, "AmazonS3.BucketRegionCache");
            if (table == null) {
                return null;
            }
            return (String) table.get(CommonUtils.toLowerCase(bucketName));
        }
    }

    public static void cacheBucketRegion(ServiceClient serviceClient, String bucketName, String region) throws EngineException {
        // Empty names or regions are never stored, so a cache hit always carries a non-empty
        // region.
        if (CommonUtils.isEmpty(bucketName) || CommonUtils.isEmpty(region)) {
            return;
        }
        RequestContext requestContext = ClientFactory.getRequestContext(serviceClient);
        Hashtable table = (Hashtable) ClientFactory.getCachedObject(requestContext, "AmazonS3.BucketRegionCache");
        // The first write creates the table. The put-back below is what registers it with the
        // request context.
        if (table == null) {
            table = new Hashtable();
        }
        table.put(CommonUtils.toLowerCase(bucketName), region);
        ClientFactory.putCachedObject(requestContext, "AmazonS3.BucketRegionCache", table);
    }

    /**
     * Input already known to lookupRegion is returned as is. Otherwise it is replaced by what
     * parseRegion makes of it, and an empty outcome falls back to the default region.
     */
    public static String resolveRegion(String regionOrWebsite) throws EngineException {
        if (CommonUtils.isEmpty(S3Endpoints.lookupRegion(regionOrWebsite))) {
            regionOrWebsite = S3Endpoints.parseRegion(regionOrWebsite);
        }
        if (CommonUtils.isEmpty(regionOrWebsite)) {
            regionOrWebsite = S3Endpoints.DEFAULT_REGION.getName();
        }
        return regionOrWebsite;
    }

    /**
     * Order: the connection region (or the default when there is no client) for an empty bucket,
     * then the cache, then a live location request whose answer is cached for later calls.
     */
    public static String lookupBucketRegion(ServiceClient serviceClient, RequestParams requestParams, String bucketName) throws EngineException {
        String awsRegion = serviceClient != null ? getRegion((ConfigSource) serviceClient.getAttribute("connection")) : S3Endpoints.DEFAULT_REGION.getName();
        if (CommonUtils.isEmpty(bucketName)) {
            return awsRegion;
        }
        String cachedRegion = getCachedBucketRegion(serviceClient, bucketName);
        if (!CommonUtils.isEmpty(cachedRegion)) {
            return cachedRegion;
        }
        RequestParams locParams = serviceClient.createParams();
        // Copying into a fresh parameter set keeps the bucket and object overrides below from
        // changing the caller's parameters.
        CommonUtils.copyParams(requestParams, locParams, false);
        locParams.set("bucket", bucketName);
        // An empty object makes the request target the bucket itself with the location
        // subresource.
        locParams.set("object", "");
        String operationName = "get";
        LocationHandler locationHandler = new LocationHandler();
        // The request is signed for the default region because the bucket's real region is not
        // known yet.
        HttpRequest httpGet = new HttpRequest.Builder(serviceClient, locParams, operationName).subresource("location").region(S3Endpoints.DEFAULT_REGION.getName()).build();
        httpGet.setRootXPath("/LocationConstraint");
        // Maps the LocationConstraint element to the "Location" column, which LocationHandler
        // reads after execute.
        httpGet.addColumn("Location", "/LocationConstraint");
        httpGet.execute(operationName, locationHandler);
        // An empty constraint in the response is taken as the default region, so a region is
        // always cached and returned.
        awsRegion = CommonUtils.defaultIfEmpty(locationHandler.location, S3Endpoints.DEFAULT_REGION.getName());
        cacheBucketRegion(serviceClient, bucketName, awsRegion);
        return awsRegion;
    }

    /**
     * Either a null configuration or an empty InjectTimeAuth property gives TimeAuth.none().
     * Otherwise the property text is handed to TimeAuth.parse.
     */
    public static TimeAuth getInjectTimeAuth(ConfigSource configSource) throws EngineException {
        if (configSource == null) {
            return TimeAuth.none();
        }
        String timeAuth = configSource.getProperty("InjectTimeAuth");
        if (!CommonUtils.isEmpty(timeAuth)) {
            return TimeAuth.parse(timeAuth);
        } else {
            return TimeAuth.none();
        }
    }

    /**
     * Case-insensitive match that returns the canonical spelling, e.g. "Public-Read" gives
     * "public-read". Empty input passes through unchanged.
     */
    public static String validateAcl(String acl) throws EngineException {
        if (CommonUtils.isEmpty(acl)) {
            return acl;
        }
        for (String v : ACL_VALUES) {
            if (CommonUtils.equalsIgnoreCase(v, acl)) {
                return v;
            }
        }
        throw ErrorFactory.invalidValue(
                "ACL must be one of private, public-read, public-read-write, authenticated-read, aws-exec-read, bucket-owner-read, bucket-owner-full-control. Got: {0}",
                acl);
    }

    /**
     * Maps alias names to canned ACL strings, ignoring case, e.g. "publicRead" gives
     * ACL_VALUES[1], "public-read". Empty input passes through.
     */
    public static String toCannedAcl(String access) throws EngineException {
        if (CommonUtils.isEmpty(access)) {
            return access;
        }
        if (CommonUtils.equalsIgnoreCase(access, "PRIVATE")) {
            return ACL_VALUES[0];
        }
        if (CommonUtils.equalsIgnoreCase(access, "PUBLICREAD")) {
            return ACL_VALUES[1];
        }
        if (CommonUtils.equalsIgnoreCase(access, "PUBLICREADWRITE")) {
            return ACL_VALUES[2];
        }
        if (CommonUtils.equalsIgnoreCase(access, "AUTHENTICATEDREAD")) {
            return ACL_VALUES[3];
        }
        if (CommonUtils.equalsIgnoreCase(access, "BUCKETOWNERREAD")) {
            return ACL_VALUES[5];
        }
        if (CommonUtils.equalsIgnoreCase(access, "BUCKETOWNERFULLCONTROL")) {
            return ACL_VALUES[6];
        }
        throw ErrorFactory.invalidValue(
                "Access must be one of PRIVATE, PUBLICREAD, PUBLICREADWRITE, AUTHENTICATEDREAD, BUCKETOWNERREAD, BUCKETOWNERFULLCONTROL. Got: {0}",
                access);
    }

    public static void putAclHeaders(Hashtable<String, String> headers, RequestParams requestParams) throws EngineException {
        // Content-Type is written even if validateAcl then throws, and its key keeps its casing
        // while putHeader lowercases the others.
        headers.put("Content-Type", "application/xml");
        putHeader(headers, "x-amz-acl", validateAcl(requestParams.get("ACL")));
        putHeader(headers, "x-amz-grant-full-control", requestParams.get("GrantFullControl"));
        putHeader(headers, "x-amz-grant-read", requestParams.get("GrantRead"));
        putHeader(headers, "x-amz-grant-read-acp", requestParams.get("GrantReadAcp"));
        putHeader(headers, "x-amz-grant-write", requestParams.get("GrantWrite"));
        putHeader(headers, "x-amz-grant-write-acp", requestParams.get("GrantWriteAcp"));
    }

    /**
     * Same rule as validateAcl: empty passes, a case-insensitive match returns the canonical form,
     * anything else throws.
     */
    public static String validateObjectOwnership(String ownership) throws EngineException {
        if (CommonUtils.isEmpty(ownership)) {
            return ownership;
        }
        for (String s : OWNERSHIP_VALUES) {
            if (CommonUtils.equalsIgnoreCase(s, ownership)) {
                return s;
            }
        }
        throw ErrorFactory.invalidValue("ObjectOwnership must be one of BucketOwnerPreferred, ObjectWriter, BucketOwnerEnforced. Got: {0}", ownership);
    }

    public static void validateBucketName(String paramName, String value) throws EngineException {
        // Empty names are not checked here; getRequiredParam is what rejects a missing bucket.
        if (CommonUtils.isEmpty(value)) {
            return;
        }
        PatternMatcher pm = new PatternMatcher("\\A(?!(?:\\d{1,3}\\.){3}\\d{1,3}\\z)(?!.*\\.\\.)[a-z0-9][a-z0-9.\\-]{1,61}[a-z0-9]\\z");
        if (!pm.matches(value)) {
            throw ErrorFactory.invalidParameterValue(
                    "The value supplied for '{0}' is not a valid S3 bucket name. Bucket names must be 3-63 characters, contain only lowercase letters, digits, hyphens and periods, begin and end with a letter or digit, contain no consecutive periods, and must not be formatted as an IP address. Got: {1}",
                    paramName, value);
        }
    }

    /**
     * Uses the same lookup order as getFirstParam, and throws when every container gives an empty
     * value.
     */
    public static String getRequiredParam(String paramName, Object... containers) throws EngineException {
        String v = getFirstParam(paramName, containers);
        if (!CommonUtils.isEmpty(v)) {
            return v;
        }
        throw ErrorFactory.invalidValue("{0} parameter shouldn't be empty.", paramName);
    }

    /**
     * Containers are tried in the given order. Types other than ConfigSource and RequestParams,
     * including null, are skipped. An exception from RequestParams.get counts as a missing value.
     * Returns null when nothing non-empty is found.
     */
    public static String getFirstParam(String key, Object... containers) {
        for (Object container : containers) {
            String v = null;
            if (container instanceof ConfigSource) {
                v = ((ConfigSource) container).getProperty(key);
            } else if (container instanceof RequestParams) {
                try {
                    v = ((RequestParams) container).get(key);
                } catch (Exception e) {
                }
            }
            if (!CommonUtils.isEmpty(v)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Empty values are skipped, and names are lowercased so later puts of the same header in any
     * case replace earlier ones.
     */
    public static void putHeader(Hashtable<String, String> headers, String name, String value) {
        if (!CommonUtils.isEmpty(value)) {
            headers.put(CommonUtils.toLowerCase(name), value);
        }
    }

    /**
     * Empty values are skipped, but repeated names are all kept, since the list does not merge
     * entries.
     */
    public static void addParam(ArrayList<NameValuePair> queryParams, String name, String value) {
        if (!CommonUtils.isEmpty(value)) {
            queryParams.add(new NameValuePair(name, value));
        }
    }

    public static void putIfMatchHeader(Hashtable<String, String> headers, RequestParams requestParams) throws EngineException {
        putHeader(headers, "if-match", requestParams.get("ETag"));
    }

    /**
     * Treats a missing value on either side as a match. Otherwise the requested region is resolved
     * first and the two are compared ignoring case.
     */
    public static boolean matchesBucketRegion(String bucketRegion, String region) throws EngineException {
        if (CommonUtils.isEmpty(region) || CommonUtils.isEmpty(bucketRegion)) {
            return true;
        }
        String resolvedRegion = resolveRegion(region);
        return CommonUtils.equalsIgnoreCase(resolvedRegion, bucketRegion);
    }

    /**
     * If clearSchemaCache throws, the bucket-region cache is not removed either. Failures are only
     * logged and never rethrown.
     */
    public static void resetSchemaCache(ConfigSource configSource) {
        try {
            configSource.clearSchemaCache();
            RequestContext requestContext = configSource.getRequestContext();
            ClientFactory.removeCachedObject(requestContext, "AmazonS3.BucketRegionCache");
        } catch (Exception e) {
            configSource.getLogger().log(2, LogTags.SCHEMA_CACHE, "Schema cache was not successfully reset: " + CommonUtils.getMessage(e));
        }
    }

    /** Whether a table's list can be scoped to a region: the Buckets list, by its bucket-region filter. */
    public static boolean isRegionScoped(String resource) {
        return isBucketsOperation(resource);
    }

    public static boolean isBucketsOperation(String resource) {
        return CommonUtils.equalsIgnoreCase(resource, "Buckets");
    }

    public static boolean isKeycloakAuth(ConfigSource configSource) {
        return CommonUtils.equalsIgnoreCase(configSource.getProperty("authscheme"), "Keycloak");
    }

    public static boolean isMissing(String value) {
        return ValidationUtils.isMissing(value);
    }

    /**
     * After CommonUtils.urlEncode, every "*" is turned into "%2A", e.g. "a*b" gives "a%2Ab".
     */
    public static String urlEncode(String original) {
        return CommonUtils.urlEncode(original).replace("*", "%2A");
    }

    /**
     * With decodeLobPath, "/" is first turned into File.separator. If encodePathSeparators is also
     * set, each segment is encoded on its own and joined by the literal separator, e.g. "dir/a*b"
     * gives "dir" and "a%2Ab" joined. Without decodeLobPath, the whole string is encoded as one
     * value or returned as is.
     */
    public static String encodePath(String path, boolean decodeLobPath, boolean encodePathSeparators) {
        if (decodeLobPath) {
            String pathWithSeparators = CommonUtils.replace(path, "/", File.separator);
            if (encodePathSeparators) {
                String[] split = CommonUtils.split(pathWithSeparators, File.separator);
                ArrayList<String> result = new ArrayList<String>();
                for (String val : split) {
                    result.add(urlEncode(val));
                }
                return CommonUtils.join(File.separator, result);
            } else {
                return pathWithSeparators;
            }
        } else {
            return encodePathSeparators ? urlEncode(path) : path;
        }
    }

    public static String getBucketLocation(ConfigSource configSource) {
        return configSource.getProperty("BucketLocation");
    }

    public static String getRegion(ConfigSource configSource) throws EngineException {
        // An empty normalized region, including an absent AWSRegion property, falls back to the
        // default region.
        String requestRegion = S3Endpoints.normalizeRegion(configSource.getProperty("AWSRegion"), false);
        return CommonUtils.isEmpty(requestRegion) ? S3Endpoints.DEFAULT_REGION.getName() : requestRegion;
    }

    /**
     * The operation runs on the root client. Caller entries are set after "operationname", so a
     * caller key of that name would replace it.
     */
    public static RequestParams[] invokeOperation(ServiceClient serviceClient, String name, HashMap<String, String> params) throws EngineException {
        ServiceClient client = ClientFactory.getRootClient(serviceClient);
        RequestParams requestParams = client.createParams();
        requestParams.set("operationname", name);
        for (String paramName : params.keySet()) {
            requestParams.set(paramName, params.get(paramName));
        }
        OperationRequest gRequestWSEndPoint = new OperationRequest();
        return client.execute(gRequestWSEndPoint, requestParams);
    }

    /**
     * Captures the "Location" column of the location response. The private constructor limits
     * creation to the enclosing class, and location stays null until handle runs.
     */
    static final class LocationHandler implements ResponseHandler {

        public String location;

        private LocationHandler() {
        }

        @Override
        public void handle(ServiceClient serviceClient) throws EngineException {
            location = serviceClient.getResult().get("Location");
        }
    }
}
