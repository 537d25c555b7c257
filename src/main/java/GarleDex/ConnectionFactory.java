package GarleDex;

public class ConnectionFactory implements ConfiguratorProvider {
  @Override
  public RequestConfigurator getPreConfigurator() {
		return new CredentialsConfigurator();
	}

  @Override
  public RequestConfigurator getPostConfigurator() {
    return null;
  }

  @Override
  public boolean isEnabled(ConnectionSettings parameters) {
		return AwsAuthHelper.isAuthConfigured((ConfigSource)parameters);
	}

  public static class CredentialsConfigurator implements RequestConfigurator {
		@Override
		public void configure(RequestDispatcher requestDispatcher) throws CdataException {
			ConfigSource parameters = (ConfigSource)requestDispatcher.getAttribute("connection");
			RequestParams qp = requestDispatcher.getParams();
			CommonUtils.mergeParameters(requestDispatcher.getInput(), qp, false);
			qp.set("UseOriginalCredentials", "true");
			AwsAuthHelper.applyAuthParams(qp, parameters);
			if (CommonUtils.equalsIgnoreCase("AwsDataZoneIDC", parameters.getValue("authscheme"))) {
                String DomainId = ClientFactory.getProperty((ConnectionSettings)parameters, "AWSDataZoneDomainId");
                String oAuthAccessToken = parameters.getValue("oauthaccesstoken");
                // without an access token, run the OAuth flow first
                if(CommonUtils.isNullOrEmpty(oAuthAccessToken))
                {
                    int status = OAuthHelper.authorize(parameters);
                    if(status==0)
                        return;
                    else
                        throw ExceptionMapper.toException(new ErrorInfo.Builder().message("Something went wrong. Could not get OAuthAccessToken.").code(196612).build());
                }            
                
                String identityToken = DataZoneCredentials.getIdentityToken(parameters, oAuthAccessToken, DomainId);
                TemporarySecurityCredentials temporarySecurityCredentials = DataZoneCredentials.getTemporaryCredentials(parameters, identityToken, ClientFactory.getProperty((ConnectionSettings)parameters, "AWSDataZoneDomainId"), ClientFactory.getProperty((ConnectionSettings)parameters, "AWSDataZoneEnvironmentId"));

                parameters.setValue("_accesskey", temporarySecurityCredentials.accessKeyId);
				parameters.setValue("_secretkey", temporarySecurityCredentials.secretAccessKey);
				parameters.setValue("_sessiontoken", temporarySecurityCredentials.sessionToken);
                
                parameters.setValue("_expires", CommonUtils.longToString(temporarySecurityCredentials.expiresAtSeconds));
				long expiresin = temporarySecurityCredentials.expiresAtSeconds - DateTime.now().toEpochSeconds();
				requestDispatcher.getOutput().set("credentialsexpiresin", CommonUtils.longToString(expiresin));
				requestDispatcher.getOutput().set("credentialstoken", CommonUtils.format("_accesskey={0};_secretkey={1};_sessiontoken={2};_expires={3}", new String[] { temporarySecurityCredentials.accessKeyId, temporarySecurityCredentials.secretAccessKey, temporarySecurityCredentials.sessionToken, CommonUtils.longToString(temporarySecurityCredentials.expiresAtSeconds) }));
				requestDispatcher.commit();
            }
            else if(CommonUtils.equalsIgnoreCase("EKSPodIdentity", parameters.getValue("authscheme")))
			{
                TemporarySecurityCredentials temporarySecurityCredentials = EksPodIdentityCredentials.getCredentials(parameters);
                
                parameters.setValue("_accesskey", temporarySecurityCredentials.accessKeyId);
				parameters.setValue("_secretkey", temporarySecurityCredentials.secretAccessKey);
				parameters.setValue("_sessiontoken", temporarySecurityCredentials.sessionToken);
                
                parameters.setValue("_expires", CommonUtils.longToString(temporarySecurityCredentials.expiresAtSeconds));
				long expiresin = temporarySecurityCredentials.expiresAtSeconds - DateTime.now().toEpochSeconds();
				requestDispatcher.getOutput().set("credentialsexpiresin", CommonUtils.longToString(expiresin));
				requestDispatcher.getOutput().set("credentialstoken", CommonUtils.format("_accesskey={0};_secretkey={1};_sessiontoken={2};_expires={3}", new String[] { temporarySecurityCredentials.accessKeyId, temporarySecurityCredentials.secretAccessKey, temporarySecurityCredentials.sessionToken, CommonUtils.longToString(temporarySecurityCredentials.expiresAtSeconds) }));
				requestDispatcher.commit();
            }
            else if (!parameters.getBoolean("BypassTemporaryCreds", false)) {
				AwsAuthHelper.fetchTemporaryCredentials(requestDispatcher, parameters, qp);
            }
		}
		

		@Override
		public String getName() {
			return null;
		}
	}
}
