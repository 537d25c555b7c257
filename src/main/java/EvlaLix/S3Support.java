package EvlaLix;

public class S3Support {
  private static boolean useManagedSecurity;
  public static void applyConnection(RequestContext reqctx, 
    S3ClientConfig exec) throws AuthException {
    useManagedSecurity = ((ConnectionConfig)reqctx.getObject("connection")).getBoolean("UseManagedSecurityAPI", false);
    applySettings(reqctx.getParameters(), exec, useManagedSecurity);    
  }
  
  public static void applySettings(ParameterMap pm, 
    S3ClientConfig config, boolean bApplyRequester) throws AuthException {
    if(pm.get("securitytoken") != null) {
      config.addConfig("SessionToken=" + pm.get("securitytoken"));
    }

    config.setSecretKey(pm.get("secretkey"));
    config.setAccessKey(pm.get("accesskey"));

    // ALWAYS make this header.
    config.addConfig("UserAgent=Northwind Data Provider Engine - www.northwind.example - Accepts: gzip");

    String upperLimit = pm.get("SimpleUploadLimit");
    if(!PropertyUtils.isEmpty( upperLimit )) {
      config.addConfig("SimpleUploadLimit=" + upperLimit );
    }

    // apply firewall settings
    String firewallAddress =
      pm.get("firewall_server");

    if( !PropertyUtils.isEmpty(firewallAddress) ) {
      config.enableFirewall();

      String lower = pm.get("firewall_type").toLowerCase();
      if( lower.equals("tunnel") ) {
        config.setFirewallType(1);
      } else if( lower.equals("socks4") ) {
        config.setFirewallType(2);
      } else if( lower.equals("socks5") ) {
        config.setFirewallType(3);
      } else {
        config.setFirewallType(0);
      }
      if( config.getFirewallType() != 0 ) {
        if( !PropertyUtils.isEmpty(firewallAddress) ) {
          config.setFirewallHost( firewallAddress );
        }

        String port = pm.get("firewall_port");
        if( !PropertyUtils.isEmpty(port) ) {
          config.setFirewallPort(PortParser.parse( port ));
        }

        String firewallUser =
          pm.get("firewall_user");
        if( !PropertyUtils.isEmpty(firewallUser) ) {
          config.setFirewallUser( firewallUser );
        }

        String firewallPassword =
          pm.get("firewall_password");
        if( !PropertyUtils.isEmpty(firewallPassword) )
          config.setFirewallPassword( firewallPassword );
      }
    }

    // apply proxy settings
    String proxyAddress =
      pm.get("proxy_server");

    if( !PropertyUtils.isEmpty(proxyAddress) ) {
      config.enableProxy();

      config.setProxyServer( proxyAddress );
      String port = pm.get("proxy_port");
      if( !PropertyUtils.isEmpty(port) ) {
        config.setProxyPort(PortParser.parse(port));
      }

      String proxyUser =
        pm.get("proxy_user");
      if( !PropertyUtils.isEmpty(proxyUser) ) {
        config.setProxyUser( proxyUser );
      }

      String proxyNoProxy = pm.get("proxy_exceptions");
      if( !PropertyUtils.isEmpty( proxyNoProxy ) ) {
        config.addConfig("ProxyExceptionsList=" + proxyNoProxy);
      }

      String proxyPassword =
        pm.get("proxy_password");
      if( !PropertyUtils.isEmpty(proxyPassword) )
        config.setProxyPassword( proxyPassword );

      String proxyAuth = pm.get("proxy_auth");
      if( !PropertyUtils.isEmpty( proxyAuth ) ) {
        config.addConfig("ProxyAuthorization=" + proxyAuth );
      }
    }

    // And apply the other stuff
    config.setUseVirtualHosting(PropertyUtils.toBoolean(pm.get("usevirtualhosting"), true));

    if( PropertyUtils.isEmpty( pm.get("proxy_ssltype") ) ) {
      config.setProxySslType(3);
    }

    String cert = pm.get("sslcert");
    if( PropertyUtils.isEmpty( cert ) ) {
      cert = pm.get("sslservercert");
    }
    if( !PropertyUtils.isEmpty( cert ) ) {
      if( cert.equals("*") ) {
        config.addConfig("AcceptAnyServerCert=true");
      } else if (PropertyUtils.isFilePath(cert)) {
        config.setSslServerCertPath(cert);
      } else
        config.setSslServerCert( PropertyUtils.decodeCertificate(cert) );
    }

    config.addConfig("DetectThreadInterrupt=true");

    //localhost binding
    String localhost = pm.get("localhost");
    if( !PropertyUtils.isEmpty(localhost) ) {
      config.setLocalHost(localhost);
    }

    // Service Provider
    int sProv = PropertyUtils.toInt(pm.get("ServiceProvider"), 0);
    if(sProv != 0) {
      config.setServiceProvider(sProv);
    }

    // Region
    String region = pm.get("Region");
    if(!PropertyUtils.isEmpty(region)) {
      // If it is not empty set the region.
      config.setRegion(region);
    }

    // URL
    String strUrl = pm.get("url");

    if(PropertyUtils.isEmpty(strUrl)) {
      // If it is empty..

        strUrl = PropertyUtils.format 
          ("https://s3.{0}",RegionUtil.getDomain(pm.get("Region")));
    }

    boolean isCustom = PropertyUtils.contains(strUrl, "amazonaws.com" ,true) ? false : true;
    if( sProv == 255 ||  isCustom) {
      config.addConfig("Url=" + strUrl);
    }

    if(PropertyUtils.startsWith(strUrl, "http://", true)) {
      config.setUseSsl(false);
    }

    // httpkeepalive
    if(PropertyUtils.toBoolean(pm.get("UseHTTPKeepAlive"), false)) {
      config.addConfig("KeepAlive=True");
    }

    // Determine the followredirects
     config.setFollowRedirects(PropertyUtils.toInt(pm.get("FollowRedirects"), 0));

    if(bApplyRequester) {
      config.addConfig("UseManagedSecurityAPI=true");
    } else {
      config.addConfig("UseManagedSecurityAPI=false");
      config.setAuthMethod( 1);
    }    
  }

  /**
   * Apply the AccessPolicy setting.
   */
  public static void applyAccessPolicy(RequestContext cxt, 
    S3ClientConfig cr) throws AuthException {
    String rawpol = PropertyUtils.valueOrDefault(cxt.getProperty("AccessPolicy"), "").toLowerCase();
    if(rawpol.equals("publicread")) {
      cr.setAccessPolicy(1);
    } else if(rawpol.equals("publicreadwrite")) {
      cr.setAccessPolicy(2);
    } else if(rawpol.equals("authenticatedread")) {
      cr.setAccessPolicy(3);
    } else if(rawpol.equals("bucketownerread")) {
      cr.setAccessPolicy(4);
    } else if(rawpol.equals("bucketownerfullcontrol")) {
      cr.setAccessPolicy(5);
    }
    else {
      cr.setAccessPolicy(0);
    }
  }

  /**
   * Compute the mime type of a file from a file name.  The mime type
   * algorithm is very simple.  First get the extension of the file
   * name and convert it to uppercase.  Then:
   *
   * <ul>
   *    <li> if ext = <file>.TXT then recommended mime type = text/plain
   *    <li> if ext = <file>.HTM or <file>.HTML then recommended mime type =
   *         text/html
   *    <li> if ext = <file>.GIF then recommended mime type = image/gif
   *    <li> if ext = <file>.JPG or <file>.JPEG then recommended mime type = 
   *         image/jpeg
   *    <li> if ext = <file>.PNG then recommended mime type = image/png
   *    <li> if ext = <file>.CSV then recommended mime type = text/csv
   *    <li> else recommended mime type = binary/octet-stream
   * </ul>
   * Entries of the form ext=type in the override list replace the result
   * when ext matches the extension or is * or .*.
   * @param strFile name of a file
   * @param lstOverride comma separated ext=type overrides
   * @return mime type
   */
  public static String getMimeType(String strFile, 
    String lstOverride) {
    String strExt = PropertyUtils.getExtension(strFile).toUpperCase();
    String strMime = "binary/octet-stream";

    if(strExt.equals(".TXT")) strMime = "text/plain";
    else if(strExt.equals(".HTM") || strExt.equals(".HTML")) strMime = "text/html";
    else if(strExt.equals(".GIF")) strMime = "image/gif";
    else if(strExt.equals(".JPG") || strExt.equals(".JPEG")) strMime = "image/jpeg";
    else if(strExt.equals(".PNG")) strMime = "image/png";
    else if(strExt.equals(".CSV")) strMime = "text/csv";

    if( !PropertyUtils.isEmpty(lstOverride) ) {
      String lstItems[] = PropertyUtils.split(lstOverride, false, ",");
      for( String strItem : lstItems ) {
        String nvp[] = strItem.split("=");
        if( nvp.length >= 2) {
          if( strExt.equals(nvp[0].toUpperCase()) ||
              nvp[0].equals("*") ||
              nvp[0].equals(".*") ) {
            strMime = nvp[1];
          }
        }
      }
    }

    return strMime;
  }

  /**
   * Log the given bytes as text, unless no Logfile is set.
   */
  public static void logBytes(RequestContext rcur, 
    int logLevel, 
    int infopb, 
    String logMessage, 
    byte[] bytes) {
    try {
      if(PropertyUtils.isEmpty(rcur.getProperty("Logfile")))
        return;
      logMessage(rcur, logLevel, infopb, logMessage, PropertyUtils
        .bytesToString(bytes));
    } catch (AuthException e) {
    }
  }

  /**
   * Log a request or response body.
   *
   * @param rcur the request context to use
   * @param logLevel 0 for requests, 1 for responses.
   * @param infopb the info type
   * @param logMessage the descriptive message
   * @param responseBody the response body
   */
  public static void logMessage(RequestContext rcur, 
    int logLevel, 
    int infopb, 
    String logMessage, 
    String responseBody) {
    try {
      boolean hideResponse = 
        PropertyUtils.parseBoolean(rcur.getProperty("hidingresponse"), false);
      boolean hideRequest = 
        PropertyUtils.parseBoolean(rcur.getProperty("hidingrequest"), false);
      LogWriter logdest =
        (LogWriter)rcur.getObject("logger");
      if( logdest == null )
        return;

      if( logLevel == 0 && hideRequest ) {
        return; // logLevel 0 is for requests. Do not log.
      }

      if( logLevel == 1 && hideResponse ) {
        return; // logLevel 1 is for responses. Do not log.
      }
      logdest.write(infopb, 
        LogCategory.S3,
        "[" + logMessage + "]: " + responseBody);
    } catch (AuthException e) {
    }
  }

}
