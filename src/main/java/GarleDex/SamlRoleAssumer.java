/*
 * Requests credentials by posting the SAML assertion, role ARN and principal ARN as a JSON body to
 * the AssumeDecoratedRoleWithSAML endpoint on a Lake Formation host for the connection's region.
 * It then rewrites the expiration field, read as a number, into a date-time string.
 */
package GarleDex;

public class SamlRoleAssumer extends CredentialProvider {
    @Override
    public void requestCredentials(DriverConfigBase conn, RequestParams connParams) throws EngineException {

        String samlAssertion = connParams.get("SamlAssertion");
        String roleArn = connParams.get("RoleARN");
        String principalArn = connParams.get("PrincipalARN");

        RequestParams headers = ParamsFactory.create();
        CommonUtils.copyInto(headers, HeaderPresets.DEFAULT, new String[0]);

        WebRequest request = new WebRequest(connParams, conn.getHttpOptions());
        request.setContentType("application/json");
        request.setAccept("application/json");
        request.setHeaders(headers);
        request.addHeader("x-amz-date", DateTimeValue.now().format("yyyyMMdd'T'HHmmssZ"));
        prepareRequest(request);


        JsonBuilder body = new JsonBuilder();
        body.setJsonMode(true);
        body.set("/json/RoleArn", roleArn, ValueType.STRING);
        body.set("/json/PrincipalArn", principalArn, ValueType.STRING);
        body.set("/json/SAMLAssertion", samlAssertion, ValueType.STRING);

        // The host's domain is derived from the region taken from the connection parameters.
        request.setUrl("https://lakeformation." + AwsEndpoints.domainFor(CredentialProvider.getRegion(connParams)) + "/AssumeDecoratedRoleWithSAML");

        sendRequest(request, "POST", body.toString(), null, true);

        // Double parsing accepts a fractional value, and the cast truncates it before the epoch
        // conversion.
        expiration = DateTimeValue.fromEpoch((long)Double.parseDouble(expiration), true).toString();
	}
}
