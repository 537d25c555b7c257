/*
 * Runs bucket and object requests for a table. execute validates the table source, fixes the
 * region and URL properties, then either streams bucket or object listings through RowStreamer, or
 * resolves a bucket and runs the parent request. The parent request runs once per listed object
 * when an object table has no key. configure and applyParams feed the url, bucket and object into
 * the request. ensureBucket, findBucket and selectBucket write bucket, url and FollowRedirects
 * into the shared properties, which later steps read.
 */
package EvlaLix;

public class S3BucketObjectRequest extends RestRequest {
   private String bucket = "";
   private String objectKey = "";
   private String customUrl;
   private int serviceProvider;

   @Override
   public void execute() throws AuthException {
      this.tableSource.validate();
      this.customUrl = this.properties.get("CustomURL");
      // ServiceProvider falls back to 0 when absent. Only the value 255, together with CustomURL,
      // changes the URL handling below.
      this.serviceProvider = PropertyUtils.toInt(this.properties.get("ServiceProvider"), 0);
      this.properties.set("transform:tableName", this.tableName);
      if (PropertyUtils.equalsIgnoreCase(this.tableName, "BucketsAnalytics")) {
         this.pathMap.set("FilterPrefix", "/ListBucketAnalyticsConfigurationsResult/AnalyticsConfiguration/Filter/And/Prefix");
      }

      String region = this.properties.get("Region");
      // A region with no known endpoint is replaced by RegionUtil's default for it, and the result
      // is stored back as Region.
      if (PropertyUtils.isEmpty(RegionUtil.getEndpoint(region))) {
         region = RegionUtil.getDefault(region);
      }

      this.properties.set("Region", region);
      // CustomURL becomes the url only when serviceProvider is 255. Otherwise selectBucket builds
      // the url from the bucket's region.
      if (!PropertyUtils.isEmpty(this.customUrl) && this.serviceProvider == 255) {
         this.properties.set("url", this.customUrl);
      }

      // These casts require the table source to be an S3TableSource. An empty bucket sends the
      // request through findBucket in ensureBucket.
      this.bucket = ((S3TableSource)this.tableSource).getBucket();
      this.objectKey = ((S3TableSource)this.tableSource).getObjectKey();
      this.properties.set("bucket", this.bucket);
      this.properties.set("usetransformsink", "true");
      this.client.getOptions().setEnabled(true);
      // Table names are compared ignoring case. The buckets and objects tables stream rows
      // directly, and every other table goes through super.execute.
      if (PropertyUtils.equalsIgnoreCase(this.tableName, "buckets")) {
         RowStreamer.stream(this.client, this.properties, new S3BucketLister(), new S3RowTransformer());
      } else if (PropertyUtils.equalsIgnoreCase(this.tableName, "objects")) {
         // The object key serves as the listing prefix, and a bucket must be resolved before
         // objects can be listed.
         this.properties.set("objectprefix", this.objectKey);
         this.ensureBucket();
         RowStreamer.stream(this.client, this.properties, new S3ObjectLister(), new S3RowTransformer());
      } else {
         this.ensureBucket();
         if (PropertyUtils.matches(this.tableName, "object", true) && PropertyUtils.isEmpty(this.objectKey)) {
            // no object given: run the request once for every object in the bucket
            ParameterMap[] objects = this.client.list(new S3ObjectLister(), this.properties);
            ParameterMap[] rows = objects;
            int count = objects.length;

            for(int index = 0; index < count; ++index) {
               ParameterMap row = rows[index];
               // Each pass updates both the field, read by applyParams, and the object property,
               // so each super.execute targets that row's object.
               this.objectKey = row.get("object");
               this.properties.set("object", this.objectKey);
               super.execute();
            }
         } else {
            super.execute();
         }
      }

   }

   @Override
   public void configure() throws AuthException {
      // url is read only after S3RequestUtil.prepare has run on the properties.
      this.httpMethod = "get";
      this.xpath = this.properties.get("relativexPath");
      S3RequestUtil.prepare(this.requestConfig, this.properties, this.tableName);
      this.url = this.properties.get("url");
   }

   @Override
   public void applyParams(ParameterMap params) throws AuthException {
      // Empty bucket or object values are not passed to the client as variables.
      if (!PropertyUtils.isEmpty(this.bucket)) {
         this.client.setVariable("bucket", this.bucket);
      }

      if (!PropertyUtils.isEmpty(this.objectKey)) {
         this.client.setVariable("object", this.objectKey);
      }

      super.applyParams(params);
   }

   /**
    * With no bucket given, findBucket picks one from the account. With one given, selectBucket
    * points the url at it without looking up its region.
    */
   private void ensureBucket() throws AuthException {
      if (PropertyUtils.isEmpty(this.bucket)) {
         if (!this.findBucket()) {
            throw ErrorFactory.create(327683, "No bucket found in your account for the region specified by the connection properties.", new Object[0]);
         }
      } else {
         this.selectBucket(this.bucket, false);
      }

   }

   /**
    * Walks the listed buckets in order and keeps the first one whose region, from selectBucket,
    * equals the client's configured region ignoring case. If the client skips the region check,
    * the first bucket is kept. On false, the bucket field and properties are left at the last
    * bucket tried.
    */
   private boolean findBucket() throws AuthException {
      ParameterMap[] buckets = this.client.list(new S3BucketLister(), this.properties);
      String configuredRegion = S3RequestUtil.getRegion(this.client);
      ParameterMap[] rows = buckets;
      int count = buckets.length;

      for(int index = 0; index < count; ++index) {
         ParameterMap row = rows[index];
         this.bucket = row.get("bucket");
         String bucketRegion = this.selectBucket(this.bucket, true);
         if (S3RequestUtil.skipsRegionCheck(this.client) || PropertyUtils.equalsIgnoreCase(bucketRegion, configuredRegion)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Always stores the bucket and sets FollowRedirects to 1. For any serviceProvider other than
    * 255, it resolves the region, sets url to https plus the built host and returns that region.
    * With 255 it returns null.
    */
   private String selectBucket(String bucketName, boolean lookupRegion) throws AuthException {
      this.properties.set("bucket", bucketName);
      this.properties.set("FollowRedirects", "1");
      String bucketRegion = null;
      if (this.serviceProvider != 255) {
         bucketRegion = S3RequestUtil.resolveRegion(this.client, this.properties, lookupRegion);
         String bucketUrl = "https://" + S3RequestUtil.buildHost(bucketRegion, this.customUrl, this.serviceProvider);
         this.properties.set("url", bucketUrl);
      }

      return bucketRegion;
   }
}
