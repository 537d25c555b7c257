/*
 * Builds, once at class load, a fixed registry that holds a service's script texts and its list of
 * tables, and hands callers catalog objects that read from it. The static block calls
 * registerTables first to fill the table rows. It then stores each script under its upper-case
 * file name: .RSD entries describe tables and views through attr columns and per-HTTP-method
 * handlers, and .RSB entries describe procedures through input and output parameters. forService
 * and getDefaultCatalog create a new instance whose two fields point at the shared static map and
 * list, and getScript, hasScript, getScriptNames and getTables read through those references.
 * Service names and script names are upper-cased before every lookup, so callers can pass any
 * letter case, and an unknown service gives an empty catalog rather than null.
 */
package EvlaLix;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Keeps one registry for all services in static fields and gives each caller a small view object.
 * The view holds only two references, set by forService, into that registry.
 */
public class ServiceCatalog
{
    /**
     * Maps an upper-case service name to that service's script map, which in turn maps an
     * upper-case script file name to the script text. The shown code puts only the key "AMAZONS3".
     * The field is declared above the static block, and Java runs static initializers in textual
     * order, so the map already exists when the block stores into it.
     */
    private static Hashtable<String, Hashtable<String, String>> s_services = new Hashtable<String, Hashtable<String, String>>();
    /**
     * Maps an upper-case service name to the row list that getTables returns. registerTables fills
     * it under the same key that s_services uses, so forService finds either both entries for a
     * service or neither.
     */
    private static Hashtable<String, List<String[]>> s_tables = new Hashtable<String, List<String[]>>();
    /**
     * This empty default is what a catalog keeps when forService gets an unknown service name.
     * Lookups then miss, so getScript returns null and getScriptNames returns an empty array. For
     * a known service, forService swaps this map for the shared static one, so a write through
     * this field would reach every catalog of that service.
     */
    private Hashtable<String, String> m_scripts = new Hashtable<String, String>();
    /**
     * Stays an empty list for an unknown service, so getTables returns an empty list rather than
     * null. For a known service it is replaced by the shared static list, and that list is the
     * same object for every catalog of the service.
     */
    private List<String[]> m_tables = new ArrayList<String[]>();

    // Embedded scripts of the AmazonS3 service, keyed by upper-case file name.
    static {
        // Runs before any script is stored and relies only on s_tables, which its field
        // initializer has already created. Moving this call does not change the result, because
        // the table rows and the scripts sit in separate maps.
        registerTables();
        // The script map is put into s_services before it holds anything. This works because the
        // registry keeps a reference, so each later put shows up through s_services and through
        // every catalog that forService builds.
        Hashtable<String, String> scripts = new Hashtable<String, String>();
        // "AmazonS3".toUpperCase() gives "AMAZONS3". That is the same key registerTables uses and
        // the same key forService computes from "AmazonS3", "amazons3" or any other casing.
        s_services.put("AmazonS3".toUpperCase(), scripts);
        String script;
        script = null;
        // Buckets script: the info section declares four columns, with Bucket as the required key
        // and the other three marked read-only. The nested method scripts send GET to the select
        // op, POST to the insert op and DELETE to the delete op, and each pushes the op's output.
        // Having write handlers matches the TABLE kind that addTableRows gives Buckets.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Buckets\" description=\"Provides detailed information about S3 buckets, which are top-level containers used to organize and store objects along with their associated metadata.\"><attr name=\"Bucket\" xs:type=\"string\" required=\"true\" other:internalname=\"bucket\" key=\"true\" desc=\"The unique name assigned to the S3 bucket, which serves as the primary identifier for storing and accessing objects.\" /><attr name=\"CreationDate\" xs:type=\"timestamp\" required=\"false\" other:internalname=\"created\" desc=\"The timestamp indicating when the bucket was created in Amazon S3.\" readonly=\"true\" /><attr name=\"OwnerId\" xs:type=\"string\" required=\"false\" other:internalname=\"ownerid\" desc=\"The canonical user ID of the AWS account that owns the bucket, used to uniquely identify the bucket owner.\" readonly=\"true\" /><attr name=\"OwnerDisplayName\" xs:type=\"string\" required=\"false\" other:internalname=\"ownername\" desc=\"The display name associated with the AWS account that owns the bucket, providing a human-readable identifier for the owner.\" readonly=\"true\" /></rsb:info><rsb:script method=\"GET\"><rsb:call op=\"amazons3adoSelect\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script><rsb:script method=\"POST\"><rsb:call op=\"amazons3adoInsert\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script><rsb:script method=\"DELETE\"><rsb:call op=\"amazons3adoDelete\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script></rsb:script>";
        // The stored key includes the .RSD suffix. getScript("buckets.rsd") therefore finds this
        // text, but getScript("Buckets") returns null.
        scripts.put("BUCKETS.RSD", script);
        // BucketsACL sets relativexPath to the Grant element path and apiTableName to "acl" before
        // its handler, and it has only a GET handler, which fits its VIEW row. Bucket is marked
        // filterable, and no column is marked as a key, so rows have no declared identity.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"BucketsACL\" description=\"Displays the access control list (ACL) for a bucket, showing user- and group-level permissions that define who can read, write, or manage bucket contents.\"><attr name=\"GranteeType\" xs:type=\"string\" other:internalname=\"grantee_type\" desc=\"Indicates the type of grantee receiving permissions, such as a specific user, group, or predefined Amazon S3 group.\" /><attr name=\"GranteeId\" xs:type=\"string\" other:internalname=\"grantee/id\" desc=\"The unique identifier of the AWS account or user to whom permissions are granted.\" /><attr name=\"GranteeDisplayName\" xs:type=\"string\" other:internalname=\"grantee/displayname\" desc=\"The human-readable display name of the grantee, often the AWS account's display name.\" /><attr name=\"GranteeURI\" xs:type=\"string\" other:internalname=\"grantee/uri\" desc=\"The URI that identifies a predefined Amazon S3 group receiving permissions (such as AllUsers or AuthenticatedUsers).\" /><attr name=\"Permission\" xs:type=\"string\" other:internalname=\"permission\" desc=\"Specifies the level of access granted to the grantee, such as READ, WRITE, or FULL_CONTROL.\" /><attr name=\"Bucket\" xs:type=\"string\" other:internalname=\"bucket\" other:filterable=\"true\" desc=\"The name of the S3 bucket to which this access control list (ACL) entry applies.\" /></rsb:info><rsb:set attr=\"relativexPath\" value=\"/AccessControlPolicy/AccessControlList/Grant\" /><rsb:set attr=\"apiTableName\" value=\"acl\" /><rsb:script method=\"GET\"><rsb:call op=\"amazons3adoSelect\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script></rsb:script>";
        scripts.put("BUCKETSACL.RSD", script);
        // This longer script is assembled from two appends. The split falls inside a tag ("<r"
        // ends the first piece and "sb:set" starts the second), so an edit must keep both pieces
        // joined exactly as they are or the stored XML stops being well formed.
        StringBuilder builder = new StringBuilder();
        builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"BucketsAnalytics\" description=\"Retrieves bucket analytics configurations, which define storage class analysis and data usage patterns for optimizing storage costs.\"><attr name=\"Id\" xs:type=\"string\" key=\"true\" other:internalname=\"Id\" desc=\"A unique identifier for the analytics configuration, used to distinguish it from other configurations in the same bucket.\" /><attr name=\"FilterPrefix\" xs:type=\"string\" other:internalname=\"Filter/Prefix\" desc=\"Defines the key name prefix that objects must match to be included in the analytics results, allowing filtering by object path.\" /><attr name=\"OutputSchemaVersion\" xs:type=\"string\" other:internalname=\"StorageClassAnalysis/DataExport/OutputSchemaVersion\" desc=\"Indicates the schema version used when exporting analytics results. This is currently required to be V_1.\" /><attr name=\"DestinationBucket\" xs:type=\"string\" other:internalname=\"StorageClassAnalysis/DataExport/Destination/S3BucketDestination/Bucket\" desc=\"The Amazon Resource Name (ARN) of the S3 bucket where the analytics results are delivered.\" /><attr name=\"DestinationFormat\" xs:type=\"string\" other:internalname=\"StorageClassAnalysis/DataExport/Destination/S3BucketDestination/Format\" desc=\"Specifies the file format of the analytics output, such as CSV, for easier analysis and reporting.\" /><attr name=\"DestinationPrefix\" xs:type=\"string\" other:internalname=\"StorageClassAnalysis/DataExport/Destination/S3BucketDestination/Prefix\" desc=\"A key prefix that is added to all exported analytics result files stored in the destination bucket.\" /><attr name=\"Bucket\" xs:type=\"string\" other:internalname=\"bucket\" other:filterable=\"true\" desc=\"The name of the source S3 bucket for which the analytics configuration is defined.\" /></rsb:info><rsb:set attr=\"relativexPath\" value=\"/ListBucketAnalyticsConfigurationsResult/AnalyticsConfiguration\" /><r");
        builder.append("sb:set attr=\"apiTableName\" value=\"analytics\" /><rsb:script method=\"GET\"><rsb:call op=\"amazons3adoSelect\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script></rsb:script>");
        // StringBuilder.toString returns a new String, so the stored script does not change when
        // the builder is cleared or reused afterwards.
        scripts.put("BUCKETSANALYTICS.RSD", builder.toString());
        // Empties the builder so that any later append starts from zero length instead of adding
        // to the analytics text.
        builder.setLength(0);
        // BucketsCORS declares Id as its key and reads rows from the CORSRule elements under
        // relativexPath, with apiTableName "cors". It is GET-only, like every view in this
        // catalog.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"BucketsCORS\" description=\"Returns the CORS (Cross-Origin Resource Sharing) rules configured for a bucket, allowing controlled access to S3 resources from external domains.\"><attr name=\"Id\" xs:type=\"string\" key=\"true\" other:internalname=\"ID\" desc=\"An optional identifier that uniquely distinguishes this CORS rule within the bucket's configuration.\" /><attr name=\"AllowedOrigin\" xs:type=\"string\" other:internalname=\"AllowedOrigin\" desc=\"Specifies the origin domains that are permitted to send cross-domain requests to the bucket.\" /><attr name=\"AllowedMethod\" xs:type=\"string\" other:internalname=\"AllowedMethod\" desc=\"Defines the HTTP methods allowed for the specified origin, such as GET, PUT, POST, and DELETE.\" /><attr name=\"MaxAgeSeconds\" xs:type=\"string\" other:internalname=\"MaxAgeSeconds\" desc=\"Specifies the number of seconds a browser is allowed to cache the results of a preflight OPTIONS request before issuing another one.\" /><attr name=\"AllowedHeader\" xs:type=\"string\" other:internalname=\"AllowedHeader\" desc=\"Lists the HTTP headers that clients are permitted to include in a preflight OPTIONS request.\" /><attr name=\"ExposeHeader\" xs:type=\"string\" other:internalname=\"ExposeHeader\" desc=\"Specifies the response headers that are exposed to client applications making cross-origin requests.\" /><attr name=\"Bucket\" xs:type=\"string\" other:internalname=\"bucket\" other:filterable=\"true\" desc=\"Specifies the name of the S3 bucket to which this CORS configuration applies.\" /></rsb:info><rsb:set attr=\"relativexPath\" value=\"/CORSConfiguration/CORSRule\" /><rsb:set attr=\"apiTableName\" value=\"cors\" /><rsb:script method=\"GET\"><rsb:call op=\"amazons3adoSelect\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script></rsb:script>";
        scripts.put("BUCKETSCORS.RSD", script);
        // A new builder is created here, so the clearing on the line above is not needed for this
        // script's content. This time the split falls between "attr=" and the quoted
        // "apiTableName" value.
        builder = new StringBuilder();
        // BucketsInventory reads InventoryConfiguration elements. Its internal names, such as
        // Destination/S3BucketDestination/Format, are slash-separated paths below each matched
        // element, the same form used for relativexPath.
        builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"BucketsInventory\" description=\"Provides bucket inventory configurations, which define scheduled reports listing objects and their metadata for auditing or data management purposes.\"><attr name=\"Id\" xs:type=\"string\" key=\"true\" other:internalname=\"ID\" desc=\"A unique identifier for the inventory configuration within the bucket.\" /><attr name=\"IsEnabled\" xs:type=\"string\" other:internalname=\"IsEnabled\" desc=\"Indicates whether the inventory configuration is currently active (enabled) or inactive (disabled).\" /><attr name=\"DestinationFormat\" xs:type=\"string\" other:internalname=\"Destination/S3BucketDestination/Format\" desc=\"Specifies the file format used for the exported inventory results, such as CSV or ORC.\" /><attr name=\"DestinationBucket\" xs:type=\"string\" other:internalname=\"Destination/S3BucketDestination/Bucket\" desc=\"The Amazon Resource Name (ARN) of the S3 bucket where the generated inventory reports are stored.\" /><attr name=\"DestinationEncryption\" xs:type=\"string\" other:internalname=\"Destination/S3BucketDestination/Encryption\" desc=\"Defines the type of server-side encryption applied to protect the exported inventory results.\" /><attr name=\"ScheduleFrequency\" xs:type=\"string\" other:internalname=\"Schedule/Frequency\" desc=\"Determines how often inventory reports are generated, such as daily or weekly.\" /><attr name=\"IncludedObjectVersions\" xs:type=\"string\" other:internalname=\"IncludedObjectVersions\" desc=\"Indicates whether the inventory report includes only current object versions, or both current and previous versions.\" /><attr name=\"Bucket\" xs:type=\"string\" other:internalname=\"bucket\" other:filterable=\"true\" desc=\"The name of the S3 bucket for which the inventory configuration is defined.\" /></rsb:info><rsb:set attr=\"relativexPath\" value=\"/ListInventoryConfigurationsResult/InventoryConfiguration\" /><rsb:set attr=");
        builder.append("\"apiTableName\" value=\"inventory\" /><rsb:script method=\"GET\"><rsb:call op=\"amazons3adoSelect\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script></rsb:script>");
        // Built from the two appends above. Both pieces are required, because the first one alone
        // ends in the middle of an rsb:set tag.
        scripts.put("BUCKETSINVENTORY.RSD", builder.toString());
        builder.setLength(0);
        // BucketsLifecycle types Transition and Expiration as long; their internal names point at
        // the Days elements under Transition and Expiration. The Storage column reads the sibling
        // Transition/StorageClass path.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"BucketsLifecycle\" description=\"Shows lifecycle rules for a bucket, which automate object transitions between storage classes or schedule deletions to optimize data retention.\"><attr name=\"Id\" xs:type=\"string\" key=\"true\" other:internalname=\"ID\" desc=\"A unique identifier for the lifecycle rule within the bucket configuration.\" /><attr name=\"Filter\" xs:type=\"string\" other:internalname=\"Filter\" desc=\"Defines filters, such as prefixes or tags, that determine the subset of objects the lifecycle rule applies to.\" /><attr name=\"Status\" xs:type=\"string\" other:internalname=\"Status\" desc=\"Indicates whether the lifecycle rule is enabled and actively applied by Amazon S3 or disabled and ignored.\" /><attr name=\"Transition\" xs:type=\"long\" other:internalname=\"Transition/Days\" desc=\"Specifies the number of days after object creation when S3 should automatically transition objects to a different storage class, such as STANDARD_IA, ONEZONE_IA, or GLACIER.\" /><attr name=\"Storage\" xs:type=\"string\" other:internalname=\"Transition/StorageClass\" desc=\"Identifies the target S3 storage class where objects should be transitioned, as defined by the rule.\" /><attr name=\"Expiration\" xs:type=\"long\" other:internalname=\"Expiration/Days\" desc=\"Specifies the number of days after object creation when Amazon S3 should permanently delete the objects.\" /><attr name=\"Bucket\" xs:type=\"string\" other:internalname=\"bucket\" other:filterable=\"true\" desc=\"The name of the S3 bucket associated with this lifecycle configuration.\" /></rsb:info><rsb:set attr=\"relativexPath\" value=\"/LifecycleConfiguration/Rule\" /><rsb:set attr=\"apiTableName\" value=\"lifecycle\" /><rsb:script method=\"GET\"><rsb:call op=\"amazons3adoSelect\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script></rsb:script>";
        scripts.put("BUCKETSLIFECYCLE.RSD", script);
        // BucketsReplication maps DeleteMarkerStatus and DestinationBucket to nested paths and
        // keeps Priority as a string column. Like the other configuration views, it is keyed by Id
        // and filterable by Bucket.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"BucketsReplication\" description=\"Displays replication settings for a bucket, including cross-region replication rules that automatically copy objects across buckets.\"><attr name=\"Id\" xs:type=\"string\" key=\"true\" other:internalname=\"ID\" desc=\"A unique identifier for the replication rule within the bucket configuration.\" /><attr name=\"Priority\" xs:type=\"string\" other:internalname=\"Priority\" desc=\"Specifies the priority of the rule when multiple replication rules overlap, with lower numbers having higher priority.\" /><attr name=\"Status\" xs:type=\"string\" other:internalname=\"Status\" desc=\"Indicates whether the replication rule is active (Enabled) or ignored (Disabled).\" /><attr name=\"DeleteMarkerStatus\" xs:type=\"string\" other:internalname=\"DeleteMarkerReplication/Status\" desc=\"Defines whether delete markers are also replicated to the destination bucket.\" /><attr name=\"DestinationBucket\" xs:type=\"string\" other:internalname=\"Destination/Bucket\" desc=\"The Amazon Resource Name (ARN) of the target bucket where S3 stores replicated objects.\" /><attr name=\"Bucket\" xs:type=\"string\" other:internalname=\"bucket\" other:filterable=\"true\" desc=\"The name of the source S3 bucket to which this replication configuration applies.\" /></rsb:info><rsb:set attr=\"relativexPath\" value=\"/ReplicationConfiguration/Rule\" /><rsb:set attr=\"apiTableName\" value=\"replication\" /><rsb:script method=\"GET\"><rsb:call op=\"amazons3adoSelect\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script></rsb:script>";
        scripts.put("BUCKETSREPLICATION.RSD", script);
        builder = new StringBuilder();
        // Objects marks both Object and Bucket as required keys, so a row is identified by the
        // pair. Object is the only column in this catalog that declares supportedOperators,
        // limited to = and LIKE. The script has GET and DELETE handlers but no POST, and the
        // builder split falls inside the DELETE call's out attribute.
        builder.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Objects\" description=\"Provides detailed information about objects stored within a bucket, including metadata, size, and storage class.\"><attr name=\"Object\" xs:type=\"string\" required=\"true\" other:internalname=\"rss:title\" key=\"true\" other:filterable=\"true\" other:supportedOperators=\"=,LIKE\" desc=\"The key (name) that uniquely identifies the object within the bucket.\" /><attr name=\"Description\" xs:type=\"string\" required=\"false\" other:internalname=\"rss:description\" desc=\"A descriptive label or metadata value associated with the object, if available.\" /><attr name=\"LastModified\" xs:type=\"datetime\" required=\"false\" other:internalname=\"lastmod\" desc=\"The timestamp indicating when the object was last modified in Amazon S3.\" /><attr name=\"OwnerId\" xs:type=\"string\" required=\"false\" other:internalname=\"ownerid\" desc=\"The canonical user ID of the AWS account that owns the object.\" /><attr name=\"OwnerDisplayName\" xs:type=\"string\" required=\"false\" other:internalname=\"ownername\" desc=\"The human-readable display name of the AWS account that owns the object.\" /><attr name=\"Size\" xs:type=\"string\" required=\"false\" other:internalname=\"size\" desc=\"The size of the object in bytes, representing its total stored data.\" /><attr name=\"Etag\" xs:type=\"string\" required=\"false\" other:internalname=\"etag\" desc=\"The entity tag (ETag) generated by Amazon S3 to identify the specific version of the object, often used for caching or integrity checks.\" /><attr name=\"Bucket\" xs:type=\"string\" required=\"true\" other:internalname=\"bucket\" key=\"true\" other:filterable=\"true\" desc=\"The name of the S3 bucket where the object is stored.\" /></rsb:info><rsb:script method=\"GET\"><rsb:call op=\"amazons3adoSelect\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script><rsb:script method=\"DELETE\"><rsb:call op=\"amazons3adoDelete\" out=");
        builder.append("\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script></rsb:script>");
        // Joins the two pieces into the full Objects script. Neither piece alone is well-formed
        // XML.
        scripts.put("OBJECTS.RSD", builder.toString());
        // Empties the builder after its last use in this block.
        builder.setLength(0);
        // ObjectsACL reads the same Grant path and apiTableName "acl" as BucketsACL, but its
        // grantee columns use underscore internal names such as grantee_id, not slash paths. The
        // two ACL scripts therefore map their columns independently. Both Bucket and Object are
        // filterable here.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"ObjectsACL\" description=\"Displays the ACL for a specific object, defining read and write permissions at the object level.\"><attr name=\"GranteeType\" xs:type=\"string\" other:internalname=\"grantee_type\" desc=\"Indicates the type of grantee receiving permissions, such as an individual AWS user, an AWS account, or a predefined Amazon S3 group.\" /><attr name=\"GranteeId\" xs:type=\"string\" other:internalname=\"grantee_id\" desc=\"The unique identifier of the AWS account or user to whom permissions are granted.\" /><attr name=\"GranteeDisplayName\" xs:type=\"string\" other:internalname=\"grantee_displayname\" desc=\"The human-readable display name of the grantee, typically associated with the AWS account.\" /><attr name=\"GranteeURI\" xs:type=\"string\" other:internalname=\"grantee_uri\" desc=\"The URI identifying a predefined Amazon S3 group granted access, such as AllUsers or AuthenticatedUsers.\" /><attr name=\"Permission\" xs:type=\"string\" other:internalname=\"permission\" desc=\"Specifies the access level assigned to the grantee, such as READ, WRITE, or FULL_CONTROL.\" /><attr name=\"Bucket\" xs:type=\"string\" other:internalname=\"bucket\" other:filterable=\"true\" desc=\"The name of the S3 bucket that contains the object associated with this ACL.\" /><attr name=\"Object\" xs:type=\"string\" other:internalname=\"object\" other:filterable=\"true\" desc=\"The key (name) of the S3 object to which this ACL applies.\" /></rsb:info><rsb:set attr=\"relativexPath\" value=\"/AccessControlPolicy/AccessControlList/Grant\" /><rsb:set attr=\"apiTableName\" value=\"acl\" /><rsb:script method=\"GET\"><rsb:call op=\"amazons3adoSelect\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script></rsb:script>";
        scripts.put("OBJECTSACL.RSD", script);
        // PublicAccessBlock sets relativexPath to the configuration root element itself, not a
        // repeated child, and exposes four boolean columns plus a filterable Bucket column.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"PublicAccessBlock\" description=\"Retrieves the PublicAccessBlock settings for a bucket, which control whether public access to bucket data is allowed or restricted.\"><attr name=\"BlockPublicAcls\" xs:type=\"boolean\" other:internalname=\"BlockPublicAcls\" desc=\"Indicates whether Amazon S3 blocks the use of new public ACLs and prevents existing public ACLs from granting access to this bucket and its objects.\" /><attr name=\"IgnorePublicAcls\" xs:type=\"boolean\" other:internalname=\"IgnorePublicAcls\" desc=\"Indicates whether Amazon S3 ignores all public ACLs, ensuring they cannot be used to grant access to this bucket or its objects.\" /><attr name=\"BlockPublicPolicy\" xs:type=\"boolean\" other:internalname=\"BlockPublicPolicy\" desc=\"Indicates whether Amazon S3 blocks bucket policies that allow public access to this bucket.\" /><attr name=\"RestrictPublicBuckets\" xs:type=\"boolean\" other:internalname=\"RestrictPublicBuckets\" desc=\"Indicates whether Amazon S3 restricts access to the bucket if it has a public policy, allowing access only to authorized AWS accounts and services.\" /><attr name=\"Bucket\" xs:type=\"string\" other:internalname=\"bucket\" other:filterable=\"true\" desc=\"The name of the S3 bucket to which this PublicAccessBlock configuration applies.\" /></rsb:info><rsb:set attr=\"relativexPath\" value=\"/PublicAccessBlockConfiguration\" /><rsb:set attr=\"apiTableName\" value=\"publicAccessBlock\" /><rsb:script method=\"GET\"><rsb:call op=\"amazons3adoSelect\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script></rsb:script>";
        scripts.put("PUBLICACCESSBLOCK.RSD", script);
        // Sys_Connect has no columns and no method scripts. Its call sits directly in the script
        // body, so it is not tied to GET, POST or DELETE the way the table handlers are.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\"></rsb:info><rsb:call op=\"amazons3adoTestConnection\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>";
        scripts.put("SYS_CONNECT.RSD", script);
        // Sys_Indexes declares its result columns as attrs and takes TableName as an input, then
        // pushes the core list-indexes op directly instead of going through rsb:call with an out
        // item.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\"><attr name=\"IndexName\" desc=\"The name of the index.\" /><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"CatalogName\" desc=\"The name of the catalog.\" /><attr name=\"SchemaName\" desc=\"The name of the schema.\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"IsUnique\" xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\" /><attr name=\"IsPrimary\" xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\" /><attr name=\"Type\" desc=\"The type of the column.\" /><attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" /><input name=\"TableName\" desc=\"The name of the table to list indexes for.\" /></rsb:info><rsb:push op=\"coreListIndexes\" /></rsb:script>";
        scripts.put("SYS_INDEXES.RSD", script);
        // From here the entries use the .RSB suffix and describe procedures through input and
        // output parameters. Eight of them (CopyObject, DeleteObject, DownloadObjects,
        // GeneratePresignedURL, MoveObject, PutBucketAcl, PutObjectAcl, UploadObject) set
        // operationName and then call the same execute-operation op. That attribute value is the
        // only thing that tells the calls apart, so it must match what the op expects.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"CopyObject\" description=\"Copies an object from a source bucket to a destination bucket, preserving data and metadata unless otherwise specified.\"><input name=\"BucketSource\" xs:type=\"string\" required=\"true\" desc=\"The name of the source S3 bucket that contains the object to be copied.\" /><input name=\"ObjectSource\" xs:type=\"string\" required=\"true\" desc=\"The key (name) of the source object within the source bucket to be copied.\" /><input name=\"BucketDestination\" xs:type=\"string\" required=\"true\" desc=\"The name of the destination S3 bucket where the object is stored after the copy operation.\" /><input name=\"ObjectDestination\" xs:type=\"string\" required=\"false\" desc=\"The key (name) of the new object in the destination bucket. If not specified, the original object name is retained.\" /><output name=\"Status\" desc=\"Indicates the result of the copy operation, such as success or failure.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"CopyObject\" /><rsb:call op=\"amazons3adoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>";
        scripts.put("COPYOBJECT.RSB", script);
        // DeleteObject requires both Bucket and Object and returns a single Status output.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"DeleteObject\" description=\"Removes an object from a specified bucket, permanently deleting its data and associated metadata.\"><input name=\"Bucket\" xs:type=\"string\" required=\"true\" desc=\"The name of the S3 bucket that contains the object to be deleted.\" /><input name=\"Object\" xs:type=\"string\" required=\"true\" desc=\"The key (name) of the object within the bucket that should be permanently removed.\" /><output name=\"Status\" desc=\"Indicates the result of the delete operation, such as success or failure.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"DeleteObject\" /><rsb:call op=\"amazons3adoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>";
        scripts.put("DELETEOBJECT.RSB", script);
        // DownloadObjects requires only Bucket. LocalFolderPath is flagged as a path, FileStream
        // is flagged as a stream output, and the byte-range and date inputs are typed long and
        // datetime. Outputs are Status, Content and Object.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"DownloadObjects\" description=\"Downloads objects from a specified bucket to a local environment or external application.\"><input name=\"Bucket\" desc=\"The name of the S3 bucket that contains the object or objects to be downloaded.\" xs:type=\"string\" required=\"true\" /><input name=\"Object\" desc=\"The key (name) of a specific object to download. If not provided, all objects in the specified bucket are retrieved.\" xs:type=\"string\" required=\"false\" /><input name=\"LocalFolderPath\" desc=\"The local directory path where the downloaded object files are saved.\" other:ispath=\"true\" xs:type=\"string\" required=\"false\" /><input name=\"ByteRangeStart\" desc=\"The starting byte position for a partial object download, used to fetch a specific byte range.\" xs:type=\"long\" required=\"false\" /><input name=\"ByteRangeEnd\" desc=\"The ending byte position for a partial object download. Paired with ByteRangeStart.\" xs:type=\"long\" required=\"false\" /><input name=\"UpdatedStartDate\" desc=\"The earliest last-modified date for filtering which objects to download from the bucket.\" xs:type=\"datetime\" required=\"false\" /><input name=\"UpdatedEndDate\" desc=\"The latest last-modified date for filtering which objects to download from the bucket.\" xs:type=\"datetime\" required=\"false\" /><input name=\"FileStream\" desc=\"An output stream instance where the object data is written. Used when LocalFolderPath is not specified.\" streamoutput=\"true\" /><output name=\"Status\" desc=\"Indicates the result of the download operation, such as success or failure.\" /><output name=\"Content\" desc=\"When LocalFolderPath is not specified, provides the downloaded object's content, encoded in Base64.\" /><output name=\"Object\" desc=\"The key (name) of the object that was downloaded.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"DownloadObjects\" /><rsb:call op=\"amazons3adoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>";
        scripts.put("DOWNLOADOBJECTS.RSB", script);
        // GeneratePresignedURL requires Expires, Bucket and Object. The four AWS credential and
        // region inputs and AWSMethod have no required flag, and the only output is URL.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GeneratePresignedURL\" description=\"Creates a presigned URL granting temporary, secure access to an object without requiring AWS credentials.\"><input name=\"AWSAccessKey\" xs:type=\"string\" desc=\"The AWS access key used for authentication. Optional if already included in the connection string.\" /><input name=\"AWSSecretKey\" xs:type=\"string\" desc=\"The AWS secret key paired with the access key. If the AWS secret key is already included in the connection string, this is optional.\" /><input name=\"AWSSessionToken\" xs:type=\"string\" desc=\"The temporary session token for AWS authentication. If not provided, it is retrieved from the connection.\" /><input name=\"AWSRegion\" xs:type=\"string\" desc=\"The AWS region where the target bucket resides. If the AWS region is already included in the connection string, this is optional.\" /><input name=\"AWSMethod\" xs:type=\"string\" desc=\"The HTTP method to include in the presigned URL, such as GET, PUT, or DELETE. If not specified, defaults to GET.\" /><input name=\"Expires\" xs:type=\"long\" desc=\"The validity period of the presigned URL in seconds, after which it expires and access is denied.\" required=\"true\" /><input name=\"Bucket\" xs:type=\"string\" desc=\"The name of the S3 bucket containing the object to be accessed.\" required=\"true\" /><input name=\"Object\" xs:type=\"string\" desc=\"The key (name) of the S3 object for which the presigned URL is generated.\" required=\"true\" /><output name=\"URL\" xs:type=\"string\" desc=\"The generated presigned URL that provides temporary, secure access to the object.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"GeneratePresignedURL\" /><rsb:call op=\"amazons3adoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>";
        scripts.put("GENERATEPRESIGNEDURL.RSB", script);
        // GetOAuthAccessToken pushes its op directly with no operationName. AuthMode is limited to
        // APP or WEB with APP as the default, and an input named "*" declares a wildcard input
        // beside the named ones.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAccessToken\" description=\"Retrieves an OAuth access token for authenticating API requests to Amazon S3.\"><input name=\"AuthMode\" description=\"Specifies the authentication flow to use. Choose 'App' for desktop-based authentication or 'Web' for browser-based authentication.\" values=\"APP,WEB\" default=\"APP\" /><input name=\"Scopes\" description=\"A comma-separated list of permissions (scopes) requested from the user, which define what resources the application can access.\" /><input name=\"CallbackUrl\" description=\"The redirect URL where the user is sent after authorizing the application, typically registered with the OAuth provider.\" /><input name=\"Verifier\" description=\"The verification code returned by the authorization server after the user grants access, included as a parameter in the callback URL.\" /><input name=\"State\" description=\"An arbitrary value passed by the application and returned by the authorization server, commonly used to maintain application state, prevent CSRF attacks, or guide post-login navigation.\" /><input name=\"*\" desc=\"\" /><output name=\"OAuthAccessToken\" description=\"The short-lived token issued by the authorization server that grants access to the user's data.\" /><output name=\"OAuthRefreshToken\" description=\"The long-lived token that can be used to obtain a new access token without requiring the user to reauthorize.\" /><output name=\"ExpiresIn\" description=\"The number of seconds until the access token expires. To create an access token that does not expire, assign a value of -1.\" xs:type=\"long\" /></rsb:info><rsb:push op=\"amazons3adoGetOAuthAccessToken\" /></rsb:script>";
        scripts.put("GETOAUTHACCESSTOKEN.RSB", script);
        // GetOAuthAuthorizationURL takes CallbackUrl, Scopes, State and a wildcard input, and it
        // outputs one URL. Like the other OAuth entries, it pushes its own op directly.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Generates an authorization URL for user consent, required when integrating S3 access into web applications via OAuth.\"><input name=\"CallbackUrl\" description=\"The redirect URL where the user is sent after granting or denying access to the application.\" /><input name=\"Scopes\" description=\"A comma-separated list of the permissions (scopes) the application is requesting from the user.\" /><input name=\"State\" description=\"A value passed through the OAuth flow and returned by the authorization server. This is commonly used to preserve application state, prevent CSRF attacks, or redirect the user to the correct resource after authorization.\" /><input name=\"*\" desc=\"\" /><output name=\"URL\" description=\"The generated authorization URL that the user must open in a browser to grant access and receive the verifier token.\" /></rsb:info><rsb:push op=\"amazons3adoGetOAuthAuthorizationURL\" /></rsb:script>";
        scripts.put("GETOAUTHAUTHORIZATIONURL.RSB", script);
        // MoveObject declares the same four inputs and requirements as CopyObject. Only
        // operationName and the description text differ between the two entries.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"MoveObject\" description=\"Transfers an object from one bucket to another by combining copy and delete operations.\"><input name=\"BucketSource\" xs:type=\"string\" required=\"true\" desc=\"The name of the source S3 bucket containing the object to be moved.\" /><input name=\"ObjectSource\" xs:type=\"string\" required=\"true\" desc=\"The key (name) of the object within the source bucket to be relocated.\" /><input name=\"BucketDestination\" xs:type=\"string\" required=\"true\" desc=\"The name of the destination S3 bucket where the object will be placed.\" /><input name=\"ObjectDestination\" xs:type=\"string\" required=\"false\" desc=\"The new key (name) of the object in the destination bucket. If not specified, the original object name is retained.\" /><output name=\"Status\" desc=\"Indicates the result of the move operation, such as success or failure.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"MoveObject\" /><rsb:call op=\"amazons3adoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>";
        scripts.put("MOVEOBJECT.RSB", script);
        // In PutBucketAcl the ACL and Grant inputs carry x-amz header names as internal names, and
        // ACL lists its allowed canned values. Bucket is the only required input.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"PutBucketAcl\" description=\"Applies or updates an ACL on a bucket, setting permissions for specific users, groups, or the public.\"><input name=\"AccessControlPolicy\" desc=\"The XML structure that defines the access control policy (including grants and grantees) to apply to the bucket.\" xs:type=\"string\" required=\"false\" /><input name=\"Bucket\" desc=\"The name of the S3 bucket to which the ACL will be applied.\" xs:type=\"string\" required=\"true\" /><input name=\"ACL\" desc=\"A predefined (canned) ACL setting, such as private, public-read, or authenticated-read, to quickly configure access permissions.\" xs:type=\"string\" required=\"false\" other:internalname=\"x-amz-acl\" values=\"private,public-read,public-read-write,authenticated-read,aws-exec-read,bucket-owner-read,bucket-owner-full-control\" /><input name=\"GrantFullControl\" desc=\"Grants the specified AWS account full control over the bucket, including read, write, read ACL, and write ACL permissions.\" xs:type=\"string\" required=\"false\" other:internalname=\"x-amz-grant-full-control\" /><input name=\"GrantRead\" desc=\"Grants the specified AWS account permission to list the objects in the bucket.\" xs:type=\"string\" required=\"false\" other:internalname=\"x-amz-grant-read\" /><input name=\"GrantReadAcp\" desc=\"Grants the specified AWS account permission to read the ACL of the bucket.\" xs:type=\"string\" required=\"false\" other:internalname=\"x-amz-grant-read-acp\" /><input name=\"GrantWrite\" desc=\"Grants the specified AWS account permission to create new objects within the bucket.\" xs:type=\"string\" required=\"false\" other:internalname=\"x-amz-grant-write\" /><input name=\"GrantWriteAcp\" desc=\"Grants the specified AWS account permission to write or modify the ACL of the bucket.\" xs:type=\"string\" required=\"false\" other:internalname=\"x-amz-grant-write-acp\" /><output name=\"Status\" desc=\"Indicates the result of the ACL update operation, such as success or failure.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"PutBucketAcl\" /><rsb:call op=\"amazons3adoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>";
        scripts.put("PUTBUCKETACL.RSB", script);
        // PutObjectAcl has the same header-mapped inputs as PutBucketAcl, plus Key, which is
        // required, and an optional VersionId.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"PutObjectAcl\" description=\"Applies or updates an ACL on an object, customizing access rights at the object level.\"><input name=\"Bucket\" desc=\"The name of the S3 bucket that contains the object for which the ACL will be applied.\" xs:type=\"string\" required=\"true\" /><input name=\"Key\" desc=\"The key (name) of the object targeted by the PUT ACL operation.\" xs:type=\"string\" required=\"true\" /><input name=\"AccessControlPolicy\" desc=\"The XML structure that defines the access control policy, including grants and grantees, to apply to the object.\" xs:type=\"string\" required=\"false\" /><input name=\"VersionId\" desc=\"If versioning is enabled on the bucket, provides the specific version of the object to which the ACL applies.\" xs:type=\"string\" required=\"false\" /><input name=\"ACL\" desc=\"A predefined (canned) ACL setting, such as private, public-read, or authenticated-read, to quickly configure access permissions for the object.\" xs:type=\"string\" required=\"false\" other:internalname=\"x-amz-acl\" values=\"private,public-read,public-read-write,authenticated-read,aws-exec-read,bucket-owner-read,bucket-owner-full-control\" /><input name=\"GrantFullControl\" desc=\"Grants the specified AWS account full control over the object, including read, write, read ACL, and write ACL permissions.\" xs:type=\"string\" required=\"false\" other:internalname=\"x-amz-grant-full-control\" /><input name=\"GrantRead\" desc=\"Grants the specified AWS account permission to read the object's data and metadata.\" xs:type=\"string\" required=\"false\" other:internalname=\"x-amz-grant-read\" /><input name=\"GrantReadAcp\" desc=\"Grants the specified AWS account permission to read the ACL of the object.\" xs:type=\"string\" required=\"false\" other:internalname=\"x-amz-grant-read-acp\" /><input name=\"GrantWrite\" desc=\"Grants the specified AWS account permission to write or overwrite the object's data.\" xs:type=\"string\" required=\"false\" other:internalname=\"x-amz-grant-write\" /><input name=\"GrantWriteAcp\" desc=\"Grants the specified AWS account permission to write or modify the ACL of the object.\" xs:type=\"string\" required=\"false\" other:internalname=\"x-amz-grant-write-acp\" /><output name=\"Status\" desc=\"Indicates the result of the ACL update operation, such as success or failure.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"PutObjectAcl\" /><rsb:call op=\"amazons3adoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>";
        scripts.put("PUTOBJECTACL.RSB", script);
        // RefreshOAuthAccessToken takes a refresh token and a wildcard input and returns the same
        // three outputs as GetOAuthAccessToken, with ExpiresIn typed long.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes an expired or soon-to-expire OAuth access token to maintain API authentication.\"><input name=\"OAuthRefreshToken\" description=\"The existing refresh token used to request a new OAuth access token.\" /><input name=\"*\" desc=\"\" /><output name=\"OAuthAccessToken\" description=\"The newly-issued access token that grants temporary access to protected resources.\" /><output name=\"OAuthRefreshToken\" description=\"The updated refresh token returned by the authorization server, used for future token refresh requests.\" /><output name=\"ExpiresIn\" description=\"The number of seconds until the new access token expires. A value of -1 indicates that the token does not expire.\" xs:type=\"long\" /></rsb:info><rsb:push op=\"amazons3adoRefreshOAuthAccessToken\" /></rsb:script>";
        scripts.put("REFRESHOAUTHACCESSTOKEN.RSB", script);
        // In UploadObject, ChunkSize defaults to 15. LocalFilePath and Access are ordered 1 and 2
        // under the parent element ObjectInformationAggregate, and Content is flagged as a stream
        // input. Access uses its own upper-case value list with PRIVATE as the default, which is
        // separate from the hyphenated ACL values used by the Put Acl entries.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"UploadObject\" description=\"Uploads a new object to a bucket in a single operation, including optional metadata and storage class settings.\"><input name=\"Bucket\" desc=\"The name of the S3 bucket where the object is uploaded.\" xs:type=\"string\" required=\"true\" /><input name=\"FolderPath\" desc=\"The local folder path whose contents are uploaded to the specified S3 bucket.\" other:ispath=\"true\" xs:type=\"string\" required=\"false\" /><input name=\"ChunkSize\" desc=\"The part size (in MB) for multi-part uploads. Must be at least 5 MB to comply with S3 requirements.\" xs:type=\"integer\" required=\"false\" default=\"15\" /><input name=\"LocalFilePath\" desc=\"The local file path of the object to upload. If a folder path is provided, all files in the folder are uploaded to the bucket.\" xs:type=\"string\" other:order=\"1\" other:parentElement=\"ObjectInformationAggregate\" other:ispath=\"true\" /><input name=\"Access\" desc=\"The access control setting (ACL) applied to the uploaded object, such as private, public-read, or authenticated-read.\" xs:type=\"string\" other:order=\"2\" default=\"PRIVATE\" other:parentElement=\"ObjectInformationAggregate\" values=\"PRIVATE,PUBLICREAD,PUBLICREADWRITE,AUTHENTICATEDREAD,BUCKETOWNERREAD,BUCKETOWNERFULLCONTROL\" /><input name=\"ObjectInformationAggregate\" desc=\"Metadata describing the object, provided as XML, JSON, or a temporary table structure.\" xs:type=\"string\" other:required=\"false\" /><input name=\"Content\" desc=\"The raw content stream to upload when LocalFilePath or FolderPath is not specified.\" streaminput=\"true\" /><input name=\"FileName\" desc=\"The file name to assign to the uploaded object in S3. Required when providing content directly instead of a file path.\" xs:type=\"string\" required=\"false\" /><output name=\"Status\" desc=\"Indicates the result of the upload operation, such as success or failure.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"UploadObject\" /><rsb:call op=\"amazons3adoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>";
        scripts.put("UPLOADOBJECT.RSB", script);
        // The three SYS_ procedure entries are flagged ishidden and have empty descriptions.
        // SYS_ACTIVATELICENSE and SYS_INSTALLTRIALLICENSE push the same license op and differ only
        // in the inputs they declare.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>";
        scripts.put("SYS_ACTIVATELICENSE.RSB", script);
        // SYS_CLEARMETADATACACHE limits CacheType to the listed cache kinds and takes an optional
        // table or procedure Name.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>";
        scripts.put("SYS_CLEARMETADATACACHE.RSB", script);
        // Pushes the same op as SYS_ACTIVATELICENSE, but declares Name, Email and FileLocation as
        // required inputs.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>";
        scripts.put("SYS_INSTALLTRIALLICENSE.RSB", script);
        // sys_extensionColumns is flagged isinternal and has no method handlers. It declares a
        // single NextPageToken column of size 255 tagged as an api_call extension, and it has no
        // row in addTableRows.
        script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>";
        // This is the last store. Once the block ends, the AMAZONS3 map holds 27 entries, 13 .RSD
        // and 14 .RSB, and no shown code adds or removes any after that.
        scripts.put("SYS_EXTENSIONCOLUMNS.RSD", script);
    }

    /**
     * Private, so the only way to get an instance is through forService or getDefaultCatalog,
     * which set the fields right after construction.
     */
    private ServiceCatalog() {
    }

    /**
     * Returns the script text for a file name such as "objects.rsd", or null when the name is
     * null, empty or not registered. The returned string is shared, not rebuilt.
     */
    public String getScript(final String script) {
        String s = null;
        // Null and empty names short-circuit to null before any map access. Hashtable rejects a
        // null key, so this check also keeps a null name from throwing.
        if (script != null && script.length() > 0) {
            // Matching ignores case. For example, "Objects.Rsd" becomes "OBJECTS.RSD" and finds
            // the Objects script, while "Objects" with no suffix has no key and yields null.
            final String key = script.toUpperCase();
            if (this.m_scripts.containsKey(key)) {
                s = this.m_scripts.get(key);
            }
        }
        // Null here means one of three things: a blank name, an unknown name, or a catalog for an
        // unregistered service whose map is empty.
        return s;
    }

    /**
     * Returns the list held by the catalog itself, not a copy. For AmazonS3 it is the shared
     * static list of 10 rows, so a caller that changes it changes it for every catalog of the
     * service.
     */
    public List<String[]> getTables() {
        return this.m_tables;
    }

    /**
     * True exactly when getScript would return text, with the same case-insensitive matching and
     * the same false result for a null or empty name.
     */
    public boolean hasScript(final String script) {
        return this.getScript(script) != null;
    }

    /**
     * Lists the upper-case file names with suffix, for example 27 names for AmazonS3 and an empty
     * array for an unknown service. The order follows Hashtable enumeration, not the order in
     * which the static block stored the scripts.
     */
    public String[] getScriptNames() {
        final Enumeration<String> keys = this.m_scripts.keys();
        // The array is sized from the map's current size, and the loop below fills one slot for
        // each key the enumeration returns.
        final String[] names = new String[this.m_scripts.size()];
        int i = 0;
        while (keys.hasMoreElements()) {
            names[i++] = keys.nextElement();
        }
        return names;
    }

    /**
     * Shortcut for forService("AmazonS3"), so it always returns a catalog backed by the registered
     * scripts and rows. Callers must still handle the declared AuthException, because it is part
     * of the signature.
     */
    public static ServiceCatalog getDefaultCatalog() throws AuthException {
        return forService("AmazonS3");
    }

    /**
     * Case-insensitive check against the registry keys, so "amazons3" returns true. A null name
     * throws NullPointerException from toUpperCase.
     */
    public static boolean hasService(final String serviceName) {
        final String key = serviceName.toUpperCase();
        return ServiceCatalog.s_services.containsKey(key);
    }

    /**
     * Always returns a new instance and never null. A registered name gets the shared script map
     * and row list, and any other name keeps the empty defaults. A null name throws
     * NullPointerException from toUpperCase before anything is built.
     */
    public static ServiceCatalog forService(final String serviceName) throws AuthException {
        final String key = serviceName.toUpperCase();
        final ServiceCatalog ret = new ServiceCatalog();
        // s_services and s_tables are both filled for AMAZONS3, so this single check on s_services
        // is enough to make the s_tables lookup on the next line succeed.
        if (ServiceCatalog.s_services.containsKey(key)) {
            // Assigns the shared map by reference instead of copying it, so every catalog for the
            // same service reads the same 27 entries.
            ret.m_scripts = ServiceCatalog.s_services.get(key);
            ret.m_tables = ServiceCatalog.s_tables.get(key);
        }
        return ret;
    }

    /**
     * Creates the AmazonS3 row list and registers it. The static block calls this before storing
     * any scripts.
     */
    private static void registerTables() {
        final List<String[]> tables = new ArrayList<String[]>();

        // The list is put into the map while still empty and filled afterwards. Because the map
        // holds a reference to it, the rows added by addTableRows are visible through s_tables.
        ServiceCatalog.s_tables.put("AmazonS3".toUpperCase(), tables);

        addTableRows(tables);
    }

    /**
     * Each row is a five-element array: the kind (TABLE or VIEW) at index 0, then "title" and the
     * title at 1 and 2, then "description" and its text at 3 and 4. Titles and descriptions repeat
     * the rsb:info title and description of the matching .RSD script, so a change to one should be
     * made in both places.
     */
    private static void addTableRows(List<String[]> tables) {

        // Buckets is a TABLE. Its script has POST and DELETE handlers in addition to GET.
        tables.add(new String[]{"TABLE", "title", "Buckets", "description", "Provides detailed information about S3 buckets, which are top-level containers used to organize and store objects along with their associated metadata."});
        // The eight VIEW rows belong to scripts that have only a GET handler. The system and
        // internal .RSD scripts have no row in this list.
        tables.add(new String[]{"VIEW", "title", "BucketsACL", "description", "Displays the access control list (ACL) for a bucket, showing user- and group-level permissions that define who can read, write, or manage bucket contents."});
        tables.add(new String[]{"VIEW", "title", "BucketsAnalytics", "description", "Retrieves bucket analytics configurations, which define storage class analysis and data usage patterns for optimizing storage costs."});
        tables.add(new String[]{"VIEW", "title", "BucketsCORS", "description", "Returns the CORS (Cross-Origin Resource Sharing) rules configured for a bucket, allowing controlled access to S3 resources from external domains."});
        tables.add(new String[]{"VIEW", "title", "BucketsInventory", "description", "Provides bucket inventory configurations, which define scheduled reports listing objects and their metadata for auditing or data management purposes."});
        tables.add(new String[]{"VIEW", "title", "BucketsLifecycle", "description", "Shows lifecycle rules for a bucket, which automate object transitions between storage classes or schedule deletions to optimize data retention."});
        tables.add(new String[]{"VIEW", "title", "BucketsReplication", "description", "Displays replication settings for a bucket, including cross-region replication rules that automatically copy objects across buckets."});
        // Objects is the second of the two TABLE rows. Its script has a DELETE handler in addition
        // to GET, but no POST.
        tables.add(new String[]{"TABLE", "title", "Objects", "description", "Provides detailed information about objects stored within a bucket, including metadata, size, and storage class."});
        tables.add(new String[]{"VIEW", "title", "ObjectsACL", "description", "Displays the ACL for a specific object, defining read and write permissions at the object level."});
        // This is the last of the 10 rows. Row order here is insertion order, because ArrayList
        // keeps it, which is unlike the order returned by getScriptNames.
        tables.add(new String[]{"VIEW", "title", "PublicAccessBlock", "description", "Retrieves the PublicAccessBlock settings for a bucket, which control whether public access to bucket data is allowed or restricted."});
    }
}
