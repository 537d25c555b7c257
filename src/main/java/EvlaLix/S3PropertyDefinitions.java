/*
 * Supplies a fixed catalog of connection property definitions for an Amazon S3 connection, held as
 * one flat array of strings in which each property takes a record of nineteen fields. The single
 * method builds that array on its first call and stores it in an instance field. Every later call
 * on the same instance returns that same array. A shared instance is exposed through a static
 * field, so callers that go through it build the table only once. Nothing here parses, checks or
 * interprets the records; the array is plain data handed out through the
 * ConnectionPropertyProvider method.
 */
package EvlaLix;

/**
 * Implements ConnectionPropertyProvider as a data source with no logic beyond caching, and
 * declares no constructor of its own. Default values are all strings, whatever type a record
 * declares. Boolean defaults differ in case: ProxyAutoDetect uses True while
 * CreateFoldersOnDownload uses false. Some boolean and int rows, such as ConvertDatetimeToGMT and
 * FetchSize, leave the default empty, so slot 3 can be mixed-case or empty for those types.
 */
class S3PropertyDefinitions implements ConnectionPropertyProvider {
  /**
   * Shared instance, created when the class is initialized. The cache lives in the instance field
   * definitions, so code that always goes through INSTANCE builds the table once. Any other
   * instance made with the default constructor builds and keeps its own copy on its first call.
   */
  public static S3PropertyDefinitions INSTANCE = new S3PropertyDefinitions();

  /**
   * Holds the lazily built table and stays null until the first call to getPropertyDefinitions.
   * The array is flat: every property takes exactly nineteen consecutive slots, so record k starts
   * at index 19*k and field f, counting from zero, sits at 19*k+f. For example, AWSCertificateType
   * is record 4, so it starts at index 76, its default PEM_FILE is at 79 and its allowed list
   * PEM_FILE,PEM_BLOB is at 80. Adding or dropping a single string anywhere shifts every later
   * record out of alignment.
   */
  private String[] definitions;

  /**
   * Returns the whole table as one array and takes no input. The first call on an instance builds
   * the array and stores it in definitions. Later calls skip construction and return that same
   * array object, so all callers of one instance share its contents, and a change one caller makes
   * to an element is seen by the next. The result is never null, because it is either the cached
   * array or the literal built below.
   */
  @Override
  public String[] getPropertyDefinitions() {
    // definitions is null only before the first build on this instance, since nothing in this
    // class sets it back to null. This test is what lets the large literal below be created once
    // instead of on every call.
    if (definitions != null) {
      // Cache hit: the array built by an earlier call is returned as is, without copying, so its
      // length and order are identical on every call.
      return definitions;
    }

    // Slots per record: 0 name (repeated at 15), 1 display name, 2 type String, int or boolean, 3
    // default, 4 comma-separated allowed values or empty, 5 description, 6 and 8 true/false flags,
    // 7 category such as Proxy, 9 SENSITIVE, PASSWORD or empty, 10 a number within the category,
    // 11 a number paired with the category (Proxy rows all use 26, Caching rows 40), 12 a
    // condition such as AuthScheme=AwsIAMRolesAnywhere, 13 true on two OAuth token rows, 14 tags
    // such as MULTILINE or FILESELECTOR, 16 RequiredBasic or UnrequiredBasic, 17 an example value,
    // 18 true, false or empty.
    definitions = new String[] {
        "AuthScheme", "Auth Scheme", "String", "AwsRootKeys", "ADFS,AwsRootKeys,AwsIAMRoles,AwsIAMRolesAnywhere,AwsEC2Roles,AwsWebIdentity,AwsCredentialsFile,Okta,Keycloak,TemporaryCredentials,PingFederate,AwsCognitoBasic,AwsCognitoSrp", "Specifies the type of authentication to use when connecting to Amazon S3. If this property is left blank, the default authentication is used.", "false", "AWS Authentication", "true", "", "1", "3", "", "", "", "AuthScheme", "RequiredBasic", "", "",
        "AWSAccessKey", "AWS Access Key", "String", "", "", "Specifies your AWS account access key. This value is accessible from your AWS security credentials page.", "true", "AWS Authentication", "true", "SENSITIVE", "5", "3", "AuthScheme=AwsRootKeys,AwsIAMRoles,TemporaryCredentials", "", "", "AWSAccessKey", "RequiredBasic", "", "true",
        "AWSCertificate", "AWS Certificate", "String", "", "", "The absolute path to the certificate file or the certificate content in PEM format encoded in base64.", "false", "", "true", "", "", "", "AuthScheme=AwsIAMRolesAnywhere", "", "", "AWSCertificate", "RequiredBasic", "", "",
        "AWSCertificatePassword", "AWS Certificate Password", "String", "", "", "The password for the certificate if applicable, otherwise leave blank.", "false", "", "true", "PASSWORD", "", "", "AuthScheme=AwsIAMRolesAnywhere", "", "", "AWSCertificatePassword", "UnrequiredBasic", "", "",
        "AWSCertificateType", "AWS Certificate Type", "String", "PEM_FILE", "PEM_FILE,PEM_BLOB", "The type of AWSCertificate .", "false", "", "true", "", "", "", "AuthScheme=AwsIAMRolesAnywhere", "", "", "AWSCertificateType", "RequiredBasic", "", "",
        "AWSCognitoRegion", "AWS Cognito Region", "String", "NORTHERNVIRGINIA", "OHIO,NORTHERNVIRGINIA,NORTHERNCALIFORNIA,OREGON,CAPETOWN,HONGKONG,TAIPEI,HYDERABAD,JAKARTA,MALAYSIA,MELBOURNE,MUMBAI,OSAKA,SEOUL,SINGAPORE,SYDNEY,THAILAND,TOKYO,CENTRAL,CALGARY,BEIJING,NINGXIA,FRANKFURT,IRELAND,LONDON,MILAN,PARIS,SPAIN,STOCKHOLM,ZURICH,TELAVIV,MEXICOCENTRAL,BAHRAIN,UAE,SAOPAULO,GOVCLOUDEAST,GOVCLOUDWEST,ISOLATEDUSEAST,ISOLATEDUSEASTB,ISOLATEDUSEASTF,ISOLATEDUSSOUTHF,ISOLATEDUSWEST,ISOLATEDEUWEST", "The hosting region for AWS Cognito.", "false", "AWS Authentication", "true", "", "59", "3", "AuthScheme=AwsCognitoBasic,AwsCognitoSrp", "", "", "AWSCognitoRegion", "RequiredBasic", "", "",
        "AWSExternalId", "AWS External Id", "String", "", "", "A unique identifier that might be required when you assume a role in another account.", "true", "AWS Authentication", "true", "", "45", "3", "AuthScheme=AwsIAMRoles", "", "", "AWSExternalId", "UnrequiredBasic", "", "",
        "AWSIdentityPoolId", "AWS Identity Pool Id", "String", "", "", "The Identity Pool Id.", "false", "AWS Authentication", "true", "", "63", "3", "AuthScheme=AwsCognitoBasic,AwsCognitoSrp", "", "", "AWSIdentityPoolId", "RequiredBasic", "", "",
        "AWSPrincipalARN", "AWS Principal ARN", "String", "", "", "The ARN of the SAML Identity provider in your AWS account.", "false", "AWS Authentication", "true", "", "15", "3", "AuthScheme=PingFederate", "", "", "AWSPrincipalARN", "UnrequiredBasic", "", "",
        "AWSPrivateKey", "AWS Private Key", "String", "", "", "The absolute path to the private key file or the private key content in PEM format encoded in base64.", "false", "", "true", "", "", "", "AuthScheme=AwsIAMRolesAnywhere", "", "", "AWSPrivateKey", "RequiredBasic", "", "",
        "AWSPrivateKeyPassword", "AWS Private Key Password", "String", "", "", "The password for the private key if it is encrypted, otherwise leave blank.", "false", "", "true", "PASSWORD", "", "", "AuthScheme=AwsIAMRolesAnywhere", "", "", "AWSPrivateKeyPassword", "UnrequiredBasic", "", "",
        "AWSPrivateKeyType", "AWS Private Key Type", "String", "PEM_FILE", "PEM_FILE,PEM_BLOB", "The type of AWSPrivateKey .", "false", "", "true", "", "", "", "AuthScheme=AwsIAMRolesAnywhere", "", "", "AWSPrivateKeyType", "RequiredBasic", "", "",
        "AWSProfileARN", "AWS Profile ARN", "String", "", "", "Profile to pull policies from.", "false", "", "true", "", "", "", "AuthScheme=AwsIAMRolesAnywhere", "", "", "AWSProfileARN", "RequiredBasic", "", "",
        "AWSRegion", "AWS Region", "String", "NORTHERNVIRGINIA", "OHIO,NORTHERNVIRGINIA,NORTHERNCALIFORNIA,OREGON,CAPETOWN,HONGKONG,TAIPEI,HYDERABAD,JAKARTA,MALAYSIA,MELBOURNE,MUMBAI,OSAKA,SEOUL,SINGAPORE,SYDNEY,THAILAND,TOKYO,CENTRAL,CALGARY,BEIJING,NINGXIA,FRANKFURT,IRELAND,LONDON,MILAN,PARIS,SPAIN,STOCKHOLM,ZURICH,TELAVIV,MEXICOCENTRAL,BAHRAIN,UAE,SAOPAULO,GOVCLOUDEAST,GOVCLOUDWEST,ISOLATEDUSEAST,ISOLATEDUSEASTB,ISOLATEDUSEASTF,ISOLATEDUSSOUTHF,ISOLATEDUSWEST,ISOLATEDEUWEST", "The hosting region for your Amazon Web Services.", "true", "AWS Authentication", "true", "", "20", "3", "", "", "", "AWSRegion", "RequiredBasic", "", "",
        "AWSRoleARN", "AWS Role ARN", "String", "", "", "The Amazon Resource Name of the role to use when authenticating.", "true", "AWS Authentication", "true", "", "10", "3", "AuthScheme=AwsIAMRoles,AwsIAMRolesAnywhere", "", "", "AWSRoleARN", "RequiredBasic", "arn:aws:iam::accountid:role/role-name", "",
        "AWSSecretKey", "AWS Secret Key", "String", "", "", "Your AWS account secret key. This value is accessible from your AWS security credentials page.", "true", "AWS Authentication", "true", "SENSITIVE", "6", "3", "AuthScheme=AwsRootKeys,AwsIAMRoles,TemporaryCredentials", "", "", "AWSSecretKey", "RequiredBasic", "", "true",
        "AWSSessionDuration", "AWS Session Duration", "int", "3600", "", "Duration, in seconds, for the resulting session.", "false", "", "true", "", "", "", "AuthScheme=AwsIAMRolesAnywhere", "", "", "AWSSessionDuration", "UnrequiredBasic", "", "",
        "AWSSessionToken", "AWS Session Token", "String", "", "", "Your AWS session token.", "false", "AWS Authentication", "true", "SENSITIVE", "35", "3", "AuthScheme=TemporaryCredentials", "", "", "AWSSessionToken", "RequiredBasic", "", "",
        "AWSTrustAnchorARN", "AWS Trust Anchor ARN", "String", "", "", "Trust anchor to use for authentication.", "false", "", "true", "", "", "", "AuthScheme=AwsIAMRolesAnywhere", "", "", "AWSTrustAnchorARN", "RequiredBasic", "", "",
        "AWSUserPoolClientAppId", "AWS User Pool Client App Id", "String", "", "", "The User Pool Client App Id.", "false", "AWS Authentication", "true", "", "61", "3", "AuthScheme=AwsCognitoBasic,AwsCognitoSrp", "", "", "AWSUserPoolClientAppId", "RequiredBasic", "", "",
        "AWSUserPoolClientAppSecret", "AWS User Pool Client App Secret", "String", "", "", "Optional. The User Pool Client App Secret.", "false", "AWS Authentication", "true", "SENSITIVE", "62", "3", "AuthScheme=AwsCognitoBasic,AwsCognitoSrp", "", "", "AWSUserPoolClientAppSecret", "UnrequiredBasic", "", "",
        "AWSUserPoolId", "AWS User Pool Id", "String", "", "", "The User Pool Id.", "false", "AWS Authentication", "true", "", "60", "3", "AuthScheme=AwsCognitoBasic,AwsCognitoSrp", "", "", "AWSUserPoolId", "RequiredBasic", "", "",
        "AWSWebIdentityToken", "AWS Web Identity Token", "String", "", "", "The OAuth 2.0 access token or OpenID Connect ID token that is provided by an identity provider.", "false", "AWS Authentication", "true", "SENSITIVE", "64", "3", "AuthScheme=AwsWebIdentity", "", "", "AWSWebIdentityToken", "UnrequiredBasic", "", "",
        "BrowsableSchemas", "Browsable Schemas", "String", "", "", "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .", "false", "Schema", "true", "", "2", "35", "", "", "", "BrowsableSchemas", "", "", "",
        "Buckets", "Buckets", "String", "", "", "Specifies a comma-separated list of bucket names (for example, bucket1,bucket2,...). If this property is left empty, the first available bucket will be retrieved.", "false", "Connection", "true", "", "3", "2", "", "", "", "Buckets", "", "", "",
        "CreateFoldersOnDownload", "Create Folders On Download", "boolean", "false", "", "Indicates whether the destination folder should be created automatically when executing the DownloadObjects stored procedure.", "false", "", "true", "", "", "99", "", "", "", "CreateFoldersOnDownload", "", "", "",
        "CustomURL", "Custom URL", "String", "", "", "Specifies a custom S3 endpoint URL. Use for S3-compatible services or to route requests through a VPC endpoint when direct access to Amazon S3 is not available.", "false", "Connection", "true", "", "3", "2", "", "", "", "CustomURL", "", "", "",
        "EncodeFilename", "Encode Filename", "boolean", "true", "", "Specifies whether to encode file and folder names in the object key when uploading or downloading files.", "false", "", "true", "", "", "99", "", "", "", "EncodeFilename", "", "", "",
        "FirewallPassword", "Firewall Password", "String", "", "", "Specifies the password of the user account authenticating to a proxy-based firewall.", "false", "Firewall", "true", "PASSWORD", "5", "25", "", "", "", "FirewallPassword", "", "", "",
        "FirewallPort", "Firewall Port", "int", "0", "", "Specifies the TCP port to be used for a proxy-based firewall.", "false", "Firewall", "true", "", "3", "25", "", "", "", "FirewallPort", "", "", "",
        "FirewallServer", "Firewall Server", "String", "", "", "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.", "false", "Firewall", "true", "", "2", "25", "", "", "", "FirewallServer", "", "", "",
        "FirewallType", "Firewall Type", "String", "NONE", "NONE,TUNNEL,SOCKS4,SOCKS5", "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.", "false", "Firewall", "true", "", "1", "25", "", "", "", "FirewallType", "", "", "",
        "FirewallUser", "Firewall User", "String", "", "", "Identifies the user ID of the account authenticating to a proxy-based firewall.", "false", "Firewall", "true", "", "4", "25", "", "", "", "FirewallUser", "", "", "",
        "InitiateOAuth", "Initiate OAuth", "String", "OFF", "OFF,REFRESH,GETANDREFRESH", "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.", "false", "OAuth", "true", "", "1", "10", "AuthScheme=Keycloak", "", "", "InitiateOAuth", "", "", "",
        "KeycloakRealmURL", "Keycloak Realm URL", "String", "", "", "Specifies the full URL to the Keycloak server including the specific realm used for authentication and authorization.", "false", "Keycloak Authentication", "true", "", "20", "4", "AuthScheme=Keycloak", "", "", "KeycloakRealmURL", "RequiredBasic", "", "",
        "Location", "Location", "String", "", "", "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.", "false", "Schema", "true", "", "1", "35", "", "", "DEFAULT FOLDERSELECTOR", "Location", "", "", "",
        "LogModules", "Log Modules", "String", "", "", "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.", "false", "Logging", "true", "", "6", "30", "", "", "", "LogModules", "", "", "",
        "MaxLogFileCount", "Max Log File Count", "int", "-1", "", "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.", "false", "Logging", "true", "", "11", "30", "", "", "", "MaxLogFileCount", "", "", "",
        "MaxLogFileSize", "Max Log File Size", "String", "100MB", "", "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.", "false", "Logging", "true", "", "10", "30", "", "", "", "MaxLogFileSize", "", "", "",
        "MaxRows", "Max Rows", "int", "-1", "", "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.", "false", "", "true", "", "", "99", "", "", "", "MaxRows", "", "", "",
        "MaxThreads", "Max Threads", "String", "5", "", "Specifies the number of concurrent requests.", "false", "", "true", "", "", "", "", "", "", "MaxThreads", "", "", "",
        "MFASerialNumber", "MFA Serial Number", "String", "", "", "The serial number of the MFA device if one is being used.", "false", "AWS Authentication", "true", "", "50", "3", "AuthScheme=AwsRootKeys,AwsIAMRoles", "", "", "MFASerialNumber", "UnrequiredBasic", "", "",
        "MFAToken", "MFA Token", "String", "", "", "The temporary token available from your MFA device.", "false", "AWS Authentication", "true", "SENSITIVE", "51", "3", "AuthScheme=AwsRootKeys,AwsIAMRoles", "", "", "MFAToken", "UnrequiredBasic", "", "",
        "Other", "Other", "String", "", "", "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.", "false", "", "true", "", "", "99", "", "", "", "Other", "", "", "",
        "Password", "Password", "String", "", "", "The password used to authenticate the IDP user via SSO.", "true", "SSO", "true", "PASSWORD", "6", "5", "AuthScheme=ADFS,Okta,PingFederate", "", "", "Password", "RequiredBasic", "", "",
        "ProxyAuthScheme", "Proxy Auth Scheme", "String", "BASIC", "BASIC,DIGEST,NONE,NEGOTIATE,NTLM", "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.", "false", "Proxy", "true", "", "4", "26", "", "", "", "ProxyAuthScheme", "", "", "",
        "ProxyAutoDetect", "Proxy Auto Detect", "boolean", "True", "", "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.", "false", "Proxy", "true", "", "1", "26", "", "", "", "ProxyAutoDetect", "", "", "",
        "ProxyExceptions", "Proxy Exceptions", "String", "", "", "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.", "false", "Proxy", "true", "", "10", "26", "", "", "", "ProxyExceptions", "", "", "",
        "ProxyPassword", "Proxy Password", "String", "", "", "Specifies the password of the user specified in the ProxyUser connection property.", "false", "Proxy", "true", "PASSWORD", "6", "26", "", "", "", "ProxyPassword", "", "", "",
        "ProxyPort", "Proxy Port", "int", "80", "", "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.", "false", "Proxy", "true", "", "3", "26", "", "", "", "ProxyPort", "", "", "",
        "ProxyServer", "Proxy Server", "String", "", "", "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.", "false", "Proxy", "true", "", "2", "26", "", "", "", "ProxyServer", "", "", "",
        "ProxySSLType", "Proxy SSL Type", "String", "AUTO", "AUTO,ALWAYS,NEVER,TUNNEL", "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.", "false", "Proxy", "true", "", "7", "26", "", "", "", "ProxySSLType", "", "", "",
        "ProxyUser", "Proxy User", "String", "", "", "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.", "false", "Proxy", "true", "", "5", "26", "", "", "", "ProxyUser", "", "", "",
        "PseudoColumns", "Pseudo Columns", "String", "", "", "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.", "false", "", "true", "", "", "99", "", "", "", "PseudoColumns", "", "", "",
        "Scope", "Scope", "String", "", "", "Specifies the scope of the authenticating user's access to the application, to ensure they get appropriate access to data.  If a custom OAuth application is needed, this is generally specified at the time the application is created.", "false", "OAuth", "true", "", "16", "10", "AuthScheme=Keycloak", "", "", "Scope", "", "", "",
        "ServerSideEncryption", "Server Side Encryption", "String", "OFF", "OFF,S3-Managed Keys,Key Management Service Keys", "When activated, file uploads into Amazon S3 buckets will be server-side encrypted.", "false", "AWS Authentication", "true", "", "69", "3", "", "", "", "ServerSideEncryption", "", "", "",
        "SimpleUploadLimit", "Simple Upload Limit", "String", "", "", "This setting specifies the threshold, in bytes, above which the provider will choose to perform a multipart upload rather than uploading everything in one request.", "false", "Connection", "true", "", "30", "2", "", "", "", "SimpleUploadLimit", "", "", "",
        "SSEContext", "SSE Context", "String", "", "", "A BASE64-encoded UTF-8 string holding JSON which represents a string-string (key-value) map.", "false", "AWS Authentication", "true", "", "99", "3", "", "", "", "SSEContext", "", "", "",
        "SSEEnableS3BucketKeys", "SSE Enable S3 Bucket Keys", "boolean", "false", "", "Configuration to use an S3 Bucket Key at the object level when encrypting data with AWS KMS. Enabling this will reduce the cost of server-side encryption by lowering calls to AWS KMS.", "false", "AWS Authentication", "true", "", "99", "3", "", "", "", "SSEEnableS3BucketKeys", "", "", "",
        "SSEKey", "SSE Key", "String", "", "", "A symmetric encryption KeyManagementService key, that is used to protect the data when using ServerSideEncryption.", "false", "AWS Authentication", "true", "", "99", "3", "", "", "", "SSEKey", "", "", "",
        "SSLServerCert", "SSL Server Cert", "String", "", "", "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.", "false", "SSL", "true", "SENSITIVE", "11", "20", "", "", "MULTILINE", "SSLServerCert", "", "", "",
        "SSOExchangeURL", "SSO Exchange URL", "String", "", "", "The URL used for consuming the SAML response and exchanging it for service specific credentials.", "false", "SSO", "true", "", "11", "5", "AuthScheme=PingFederate", "", "", "SSOExchangeURL", "RequiredBasic", "", "",
        "SSOLoginURL", "SSO Login URL", "String", "", "", "The identity provider's login URL.", "false", "SSO", "true", "", "8", "5", "AuthScheme=ADFS,OKTA,PingFederate,Crowd,CyberArk", "", "", "SSOLoginURL", "RequiredBasic", "", "",
        "SSOProperties", "SSO Properties", "String", "", "", "Additional properties required to connect to the identity provider in a semicolon-separated list.", "true", "SSO", "true", "", "10", "5", "AuthScheme=ADFS,OKTA,OneLogin,PingFederate,AzureAD,CyberArk", "", "", "SSOProperties", "RequiredBasic", "", "",
        "STSEndpointOverride", "STS Endpoint Override", "String", "", "", "Specifies a custom endpoint for the AWS STS (Security Token Service). This can be used when connecting to a non-standard or regional STS endpoint.", "false", "Connection", "true", "", "3", "2", "", "", "", "STSEndpointOverride", "", "", "",
        "Tables", "Tables", "String", "", "", "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .", "false", "Schema", "true", "", "3", "35", "", "", "", "Tables", "", "", "",
        "TemporaryTokenDuration", "Temporary Token Duration", "String", "3600", "", "The amount of time (in seconds) a temporary token will last.", "true", "AWS Authentication", "true", "", "55", "3", "AuthScheme=AwsRootKeys,AwsIAMRoles,Okta,ADFS", "", "", "TemporaryTokenDuration", "UnrequiredBasic", "", "",
        "Timeout", "Timeout", "int", "60", "", "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.", "false", "", "true", "", "", "99", "", "", "ASTERIABASIC", "Timeout", "", "", "",
        "UseLakeFormation", "Use Lake Formation", "boolean", "false", "", "When this property is set to true, AWSLakeFormation service will be used to retrieve temporary credentials, which enforce access policies against the user based on the configured IAM role. The service can be used when authenticating through OKTA, ADFS, AzureAD, PingFederate, while providing a SAML assertion.", "false", "Connection", "true", "", "", "2", "AuthScheme=OKTA,ADFS,AzureAD,PingFederate", "", "", "UseLakeFormation", "UnrequiredBasic", "", "",
        "User", "User", "String", "", "", "The IDP user used to authenticate the IDP via SSO.", "true", "SSO", "true", "", "5", "5", "AuthScheme=ADFS,Okta,PingFederate", "", "", "User", "RequiredBasic", "", "",
        "UserDefinedViews", "User Defined Views", "String", "", "", "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.", "false", "", "true", "", "", "", "", "", "", "UserDefinedViews", "", "", "",
        "UseVirtualHosting", "Use Virtual Hosting", "boolean", "true", "", "If true (default), buckets will be referenced in the request using the hosted-style request: http://bucket-name.host/yourobject. If set to false, the bean will use the path-style request: http://host/bucket-name/yourobject.", "false", "Connection", "true", "", "", "2", "", "", "", "UseVirtualHosting", "", "", "",
        "Verbosity", "Verbosity", "String", "1", "", "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.", "false", "Logging", "true", "", "5", "30", "", "", "", "Verbosity", "", "", "",
        "Views", "Views", "String", "", "", "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .", "false", "Schema", "true", "", "4", "35", "", "", "", "Views", "", "", "",
        "AutoCache", "Auto Cache", "boolean", "false", "", "", "false", "Caching", "false", "", "1", "40", "", "", "", "AutoCache", "", "", "", "CacheConnection", "Cache Connection", "String", "", "", "", "false", "Caching", "false", "", "5", "40", "", "", "", "CacheConnection", "", "", "",
        "CacheLocation", "Cache Location", "String", "", "", "", "false", "Caching", "false", "", "10", "40", "", "", "FOLDERSELECTOR", "CacheLocation", "", "", "",
        "CacheMetadata", "Cache Metadata", "boolean", "false", "", "", "false", "Caching", "false", "", "20", "40", "", "", "", "CacheMetadata", "", "", "",
        "CacheTolerance", "Cache Tolerance", "int", "600", "", "", "false", "Caching", "false", "", "15", "40", "", "", "", "CacheTolerance", "", "", "",
        "CallbackURL", "Callback URL", "String", "", "", "", "false", "OAuth", "false", "", "15", "10", "AuthScheme=Keycloak", "", "", "CallbackURL", "", "", "",
        "Logfile", "Logfile", "String", "", "", "", "false", "Logging", "false", "", "1", "30", "", "", "FILESELECTOR", "Logfile", "", "", "",
        "OAuthAccessToken", "OAuth Access Token", "String", "", "", "", "false", "OAuth", "false", "SENSITIVE", "5", "10", "InitiateOAuth=REFRESH,OFF", "true", "OAUTHREQ UNREQUIREDJITTERBIT", "OAuthAccessToken", "", "", "false",
        "OAuthClientId", "OAuth Client Id", "String", "", "", "", "false", "OAuth", "false", "", "3", "10", "AuthScheme=Keycloak", "", "OAUTHFIELD UNREQUIREDJITTERBIT", "OAuthClientId", "RequiredBasic", "", "false",
        "OAuthClientSecret", "OAuth Client Secret", "String", "", "", "", "false", "OAuth", "false", "SENSITIVE", "4", "10", "AuthScheme=Keycloak", "", "OAUTHFIELD UNREQUIREDJITTERBIT", "OAuthClientSecret", "RequiredBasic", "", "false",
        "OAuthRefreshToken", "OAuth Refresh Token", "String", "", "", "", "false", "OAuth", "false", "SENSITIVE", "36", "10", "AuthScheme=Keycloak", "true", "UNREQUIREDJITTERBIT", "OAuthRefreshToken", "", "", "false",
        "Offline", "Offline", "boolean", "false", "", "", "false", "Caching", "false", "", "16", "40", "", "", "", "Offline", "", "", "",
        "RTK", "RTK", "String", "", "", "", "false", "", "false", "", "", "99", "", "", "", "RTK", "", "", "",
        "AccessKey", "Access Key", "String", "", "", "", "true", "Authentication", "false", "SENSITIVE", "2", "1", "", "", "", "AccessKey", "", "", "",
        "AllowNormalizeBitAsBool", "Allow Normalize Bit As Bool", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "AllowNormalizeBitAsBool", "", "", "",
        "AllowReadOnlyColumnsInUpdate", "Allow Read Only Columns In Update", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "AllowReadOnlyColumnsInUpdate", "", "", "",
        "AppendZeroSuffixToDecimal", "Append Zero Suffix To Decimal", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "AppendZeroSuffixToDecimal", "", "", "",
        "BooleanAsBit", "Boolean As Bit", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "BooleanAsBit", "", "", "",
        "BooleanColumnSize", "Boolean Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "BooleanColumnSize", "", "", "",
        "CacheCommandTimeout", "Cache Command Timeout", "String", "300", "", "", "false", "Caching", "false", "", "50", "40", "", "", "", "CacheCommandTimeout", "", "", "",
        "CacheDbHasPoolingEnabled", "Cache Db Has Pooling Enabled", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "CacheDbHasPoolingEnabled", "", "", "",
        "CacheOptions", "Cache Options", "String", "", "", "", "false", "Caching", "false", "", "53", "40", "", "", "", "CacheOptions", "", "", "",
        "CacheSchema", "Cache Schema", "String", "", "", "", "false", "Caching", "false", "", "25", "40", "", "", "", "CacheSchema", "", "", "",
        "CacheStatusConnection", "Cache Status Connection", "String", "", "", "", "false", "Caching", "false", "", "54", "40", "", "", "", "CacheStatusConnection", "", "", "",
        "CacheStatusProvider", "Cache Status Provider", "String", "", "", "", "false", "Caching", "false", "", "55", "40", "", "", "", "CacheStatusProvider", "", "", "",
        "CacheTransactionSize", "Cache Transaction Size", "String", "", "", "", "false", "Caching", "false", "", "56", "40", "", "", "", "CacheTransactionSize", "", "", "",
        "Charset", "Charset", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Charset", "", "", "",
        "CheckPromptMode", "Check Prompt Mode", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "CheckPromptMode", "", "", "",
        "Class", "Class", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Class", "", "", "",
        "ClientCulture", "Client Culture", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ClientCulture", "", "", "",
        "ConnectTimeout", "Connect Timeout", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ConnectTimeout", "", "", "",
        "ContentBidiFormatStr", "Content Bidi Format Str", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ContentBidiFormatStr", "", "", "",
        "ConvertDatetimeToGMT", "Convert Datetime To GMT", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "ConvertDatetimeToGMT", "", "", "",
        "Culture", "Culture", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Culture", "", "", "",
        "CustomizedDefaultCatalogName", "Customized Default Catalog Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "CustomizedDefaultCatalogName", "", "", "",
        "CustomizedDefaultSchemaName", "Customized Default Schema Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "CustomizedDefaultSchemaName", "", "", "",
        "CustomizedLog", "Customized Log", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "CustomizedLog", "", "", "",
        "Database", "Database", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Database", "", "", "",
        "DateStringFormat", "Date String Format", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DateStringFormat", "", "", "",
        "DateTimeStringFormat", "Date Time String Format", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DateTimeStringFormat", "", "", "",
        "DbTable", "Db Table", "String", "", "", "", "false", "Spark", "false", "", "1", "51", "", "", "", "DbTable", "", "", "",
        "DecimalRoundingMode", "Decimal Rounding Mode", "String", "HalfEven", "HalfEven,HalfUp", "", "false", "", "false", "", "", "", "", "", "", "DecimalRoundingMode", "", "", "",
        "DefaultBinarySize", "Default Binary Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultBinarySize", "", "", "",
        "DefaultColumnSize", "Default Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultColumnSize", "", "", "",
        "DefaultDecimalPrecision", "Default Decimal Precision", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultDecimalPrecision", "", "", "",
        "DefaultDecimalScale", "Default Decimal Scale", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultDecimalScale", "", "", "",
        "DefaultLongVarcharColumnSize", "Default Long Varchar Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultLongVarcharColumnSize", "", "", "",
        "DefaultTimestampScale", "Default Timestamp Scale", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DefaultTimestampScale", "", "", "",
        "DisableTelemetry", "Disable Telemetry", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DisableTelemetry", "", "", "",
        "Driver", "Driver", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Driver", "", "", "",
        "DriverConfigOnly", "Driver Config Only", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "DriverConfigOnly", "", "", "",
        "EmptyDateValue", "Empty Date Value", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EmptyDateValue", "", "", "",
        "EnabledScriptTypes", "Enabled Script Types", "String", "", "", "", "false", "", "false", "", "", "99", "", "", "", "EnabledScriptTypes", "", "", "",
        "EnableExecSpSchemaOnlyQuery", "Enable Exec Sp Schema Only Query", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnableExecSpSchemaOnlyQuery", "", "", "",
        "EnableLooseCriteriaEvaluation", "Enable Loose Criteria Evaluation", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnableLooseCriteriaEvaluation", "", "", "",
        "EnableMultipeSyncs", "Enable Multipe Syncs", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnableMultipeSyncs", "", "", "",
        "EnablePowerBICriteriaModifier", "Enable Power BI Criteria Modifier", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "EnablePowerBICriteriaModifier", "", "", "",
        "EncAlgo", "Enc Algo", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncAlgo", "", "", "",
        "EncIV", "Enc IV", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncIV", "", "", "",
        "EncKey", "Enc Key", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncKey", "", "", "",
        "EncKeyLen", "Enc Key Len", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "EncKeyLen", "", "", "",
        "ExcludeEmbeddedSchemas", "Exclude Embedded Schemas", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "ExcludeEmbeddedSchemas", "", "", "",
        "ExecuteStoredProcForSchema", "Execute Stored Proc For Schema", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "ExecuteStoredProcForSchema", "", "", "",
        "FetchSize", "Fetch Size", "int", "", "", "", "false", "Spark", "false", "", "3", "51", "", "", "", "FetchSize", "", "", "",
        "HideConnectionStringInLog", "Hide Connection String In Log", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "HideConnectionStringInLog", "", "", "",
        "HideCustomerDataInExceptions", "Hide Customer Data In Exceptions", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "HideCustomerDataInExceptions", "", "", "",
        "HideProperties", "Hide Properties", "String", "", "", "", "false", "", "false", "", "", "99", "", "", "", "HideProperties", "", "", "",
        "IdentifierQuoteString", "Identifier Quote String", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IdentifierQuoteString", "", "", "",
        "IgnoreTypeErrors", "Ignore Type Errors", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IgnoreTypeErrors", "", "", "",
        "IgnoreTypes", "Ignore Types", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IgnoreTypes", "", "", "",
        "IncludeSpResultColumns", "Include Sp Result Columns", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "IncludeSpResultColumns", "", "", "",
        "IncludeSynonyms", "Include Synonyms", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "IncludeSynonyms", "", "", "",
        "InvariantDecimalString", "Invariant Decimal String", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "InvariantDecimalString", "", "", "",
        "Jar", "Jar", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Jar", "", "", "",
        "JavaTrustStorePassword", "Java Trust Store Password", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStorePassword", "", "", "",
        "JavaTrustStorePath", "Java Trust Store Path", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStorePath", "", "", "",
        "JavaTrustStoreProvider", "Java Trust Store Provider", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStoreProvider", "", "", "",
        "JavaTrustStoreType", "Java Trust Store Type", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JavaTrustStoreType", "", "", "",
        "JdbcDriverClassName", "Jdbc Driver Class Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JdbcDriverClassName", "", "", "",
        "JdbcURL", "Jdbc URL", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "JdbcURL", "", "", "",
        "LogPrefix", "Log Prefix", "String", "", "", "", "false", "Logging", "false", "", "20", "30", "", "", "", "LogPrefix", "", "", "",
        "MaxBinarySize", "Max Binary Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxBinarySize", "", "", "",
        "MaxKeyColumnSize", "Max Key Column Size", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxKeyColumnSize", "", "", "",
        "MaxPrecision", "Max Precision", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MaxPrecision", "", "", "",
        "MetadataBidiFormatStr", "Metadata Bidi Format Str", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "MetadataBidiFormatStr", "", "", "",
        "MetadataSources", "Metadata Sources", "String", "ALL", "ALL,User", "", "false", "", "false", "", "", "", "", "", "", "MetadataSources", "", "", "",
        "MinimumDateTime", "Minimum Date Time", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "MinimumDateTime", "", "", "",
        "OAuthEncryptKey", "OAuth Encrypt Key", "String", "", "", "", "false", "OAuth", "false", "SENSITIVE", "60", "10", "", "", "", "OAuthEncryptKey", "", "", "",
        "OdaDriverClass", "Oda Driver Class", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaDriverClass", "", "", "",
        "OdaJndiName", "Oda Jndi Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaJndiName", "", "", "",
        "OdaPassword", "Oda Password", "String", "", "", "", "false", "", "false", "PASSWORD", "", "", "", "", "", "OdaPassword", "", "", "",
        "OdaPropertyConfigId", "Oda Property Config Id", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaPropertyConfigId", "", "", "",
        "OdaURL", "Oda URL", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaURL", "", "", "",
        "OdaUser", "Oda User", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "OdaUser", "", "", "",
        "OEMKey", "OEM Key", "String", "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "", "OEMKey", "", "", "",
        "PLI", "PLI", "String", "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "", "PLI", "", "", "",
        "PreferredDateFormats", "Preferred Date Formats", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "PreferredDateFormats", "", "", "",
        "PreferredTimeFormats", "Preferred Time Formats", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "PreferredTimeFormats", "", "", "",
        "PreloadDataLocation", "Preload Data Location", "String", "", "", "", "false", "", "false", "", "", "", "", "", "FILESELECTOR", "PreloadDataLocation", "", "", "",
        "PrincipalARN", "Principal ARN", "String", "", "", "", "false", "Authentication", "false", "SENSITIVE", "4", "1", "", "", "", "PrincipalARN", "", "", "",
        "Prompt", "Prompt", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Prompt", "", "", "",
        "ProviderPermissions", "Provider Permissions", "String", "All", "", "", "false", "", "false", "", "", "", "", "", "", "ProviderPermissions", "", "", "",
        "PWD", "PWD", "String", "", "", "", "false", "", "false", "PASSWORD", "", "", "", "", "", "PWD", "", "", "",
        "Query", "Query", "String", "", "", "", "false", "Spark", "false", "", "2", "51", "", "", "", "Query", "", "", "",
        "QueryCache", "Query Cache", "String", "", "", "", "false", "Caching", "false", "", "57", "40", "", "", "", "QueryCache", "", "", "",
        "QueryEngineMode", "Query Engine Mode", "String", "CaseInsensitive", "CaseInsensitive,CaseSensitive", "", "false", "", "false", "", "", "", "", "", "", "QueryEngineMode", "", "", "",
        "Readonly", "Readonly", "boolean", "false", "", "", "false", "", "false", "", "", "99", "", "", "", "Readonly", "", "", "",
        "RefreshMetadataOnSchemaDiscovery", "Refresh Metadata On Schema Discovery", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "RefreshMetadataOnSchemaDiscovery", "", "", "",
        "Region", "Region", "String", "", "", "", "true", "Authentication", "false", "", "8", "1", "", "", "", "Region", "", "", "",
        "RemarksReporting", "Remarks Reporting", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "RemarksReporting", "", "", "",
        "ReplaceInvalidDatesWithNull", "Replace Invalid Dates With Null", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "ReplaceInvalidDatesWithNull", "", "", "",
        "ReplaceInvalidTypesWithNull", "Replace Invalid Types With Null", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "ReplaceInvalidTypesWithNull", "", "", "",
        "ReplaceInvalidValuesWithNull", "Replace Invalid Values With Null", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "ReplaceInvalidValuesWithNull", "", "", "",
        "ReplicateIgnoreDeletedErrors", "Replicate Ignore Deleted Errors", "boolean", "false", "", "", "false", "Caching", "false", "", "58", "40", "", "", "", "ReplicateIgnoreDeletedErrors", "", "", "",
        "ReplicateInterval", "Replicate Interval", "String", "", "", "", "false", "Caching", "false", "", "59", "40", "", "", "", "ReplicateInterval", "", "", "",
        "ReplicateStartDate", "Replicate Start Date", "String", "", "", "", "false", "Caching", "false", "", "60", "40", "", "", "", "ReplicateStartDate", "", "", "",
        "ReportMetadataExceptions", "Report Metadata Exceptions", "String", "None", "None,Fatal,All", "", "false", "", "false", "", "", "", "", "", "", "ReportMetadataExceptions", "", "", "",
        "ReturnCatalog", "Return Catalog", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "ReturnCatalog", "", "", "",
        "ReturnSchema", "Return Schema", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "ReturnSchema", "", "", "",
        "ReturnViewsAsTables", "Return Views As Tables", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "ReturnViewsAsTables", "", "", "",
        "RoleARN", "Role ARN", "String", "", "", "", "false", "Authentication", "false", "SENSITIVE", "7", "1", "", "", "", "RoleARN", "", "", "",
        "SchemaCacheDuration", "Schema Cache Duration", "String", "3600", "", "", "false", "", "false", "", "", "", "", "", "", "SchemaCacheDuration", "", "", "",
        "SecretKey", "Secret Key", "String", "", "", "", "true", "Authentication", "false", "SENSITIVE", "3", "1", "", "", "", "SecretKey", "", "", "",
        "SelectMethod", "Select Method", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "SelectMethod", "", "", "",
        "Serialization.Format", "Serialization.Format", "String", "", "", "", "false", "Spark", "false", "", "4", "51", "", "", "", "Serialization.Format", "", "", "",
        "SetBigStringTryClob", "Set Big String Try Clob", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "SetBigStringTryClob", "", "", "",
        "SQLDBMSName", "SQLDBMS Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "SQLDBMSName", "", "", "",
        "SSLCert", "SSL Cert", "String", "", "", "", "false", "", "false", "SENSITIVE", "", "", "", "", "MULTILINE", "SSLCert", "", "", "",
        "SupportAccessLinkedMode", "Support Access Linked Mode", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "SupportAccessLinkedMode", "", "", "",
        "SupportEnhancedSQL", "Support Enhanced SQL", "boolean", "true", "", "", "false", "", "false", "", "", "99", "", "", "", "SupportEnhancedSQL", "", "", "",
        "SupportNativeDataType", "Support Native Data Type", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "SupportNativeDataType", "", "", "",
        "SupportsCatalogsInTableDefinitions", "Supports Catalogs In Table Definitions", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "SupportsCatalogsInTableDefinitions", "", "", "",
        "SupportsSchemasInTableDefinitions", "Supports Schemas In Table Definitions", "boolean", "False", "", "", "false", "", "false", "", "", "", "", "", "", "SupportsSchemasInTableDefinitions", "", "", "",
        "TestPooledConnection", "Test Pooled Connection", "boolean", "false", "", "", "false", "", "false", "", "", "99", "", "", "", "TestPooledConnection", "", "", "",
        "ThrowsKeyNotFound", "Throws Key Not Found", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "ThrowsKeyNotFound", "", "", "",
        "TimeStringFormat", "Time String Format", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "TimeStringFormat", "", "", "",
        "TransactionAsBatch", "Transaction As Batch", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "TransactionAsBatch", "", "", "",
        "UID", "UID", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UID", "", "", "",
        "URL", "URL", "String", "", "", "", "false", "Authentication", "false", "", "1", "1", "", "", "", "URL", "", "", "",
        "UseCacheInAccessLinkedMode", "Use Cache In Access Linked Mode", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UseCacheInAccessLinkedMode", "", "", "",
        "UseColumnLabelAsColumnName", "Use Column Label As Column Name", "boolean", "false", "", "", "false", "", "false", "", "", "", "", "", "", "UseColumnLabelAsColumnName", "", "", "",
        "UseInternalSecurityAPI", "Use Internal Security API", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "UseInternalSecurityAPI", "", "", "",
        "UsePlatformSSLValidator", "Use Platform SSL Validator", "boolean", "", "", "", "false", "", "false", "", "", "", "", "", "", "UsePlatformSSLValidator", "", "", "",
        "UserAgent", "User Agent", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UserAgent", "", "", "",
        "Username", "Username", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "Username", "", "", "",
        "UserViewsSchemaName", "User Views Schema Name", "String", "", "", "", "false", "", "false", "", "", "", "", "", "", "UserViewsSchemaName", "", "", "",
        "ValidateStoredProcedureParameters", "Validate Stored Procedure Parameters", "boolean", "True", "", "", "false", "", "false", "", "", "", "", "", "", "ValidateStoredProcedureParameters", "", "", "",
        "WebServerTimeout", "Web Server Timeout", "int", "120", "", "", "false", "OAuth", "false", "", "", "", "", "", "", "WebServerTimeout", "", "", "",
    };
    // On the first call this returns the array just stored in definitions, the same object that
    // later calls get from the early return. Record boundaries come only from the count of
    // nineteen, not from source lines: the line beginning AutoCache holds both the AutoCache and
    // CacheConnection records. Records are grouped rather than sorted as a whole. A largely
    // alphabetical run goes from AuthScheme to Views, then a block of caching, OAuth and other
    // rows follows. A second largely alphabetical run goes from AccessKey to WebServerTimeout.
    return definitions;
  }
}
