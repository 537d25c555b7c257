package GarleDex;

import java.net.http.HttpResponse;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/**
 * GetCallerIdentity: asks STS who the credentials are (POST Action=GetCallerIdentity, signed for
 * the service "sts") at STSEndpointOverride, else the region's STS endpoint. Gives Account,
 * UserId and Arn.
 */
public class GetCallerIdentityOperation extends OperationBase {
	private static final byte[] BODY = CommonUtils.toBytes("Action=GetCallerIdentity&Version=2011-06-15");

	public GetCallerIdentityOperation() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		prepare(operation);
		String accessKey = HeaderUtils.getRequiredParam("AWSAccessKey", params, connection);
		String secretKey = HeaderUtils.getRequiredParam("AWSSecretKey", params, connection);
		String region = HeaderUtils.resolveRegion(CommonUtils.defaultIfEmpty(params.get("AWSRegion"), HeaderUtils.getRegion(connection)));
		Document doc = postSts(connection, context, region, accessKey, secretKey,
				HeaderUtils.getFirstParam("AWSSessionToken", params, connection), BODY);
		XPath xpath = XPathFactory.newInstance().newXPath();
		try {
			for (String name : new String[] { "Account", "UserId", "Arn" }) {
				context.setColumn(name, xpath.evaluate("/GetCallerIdentityResponse/GetCallerIdentityResult/" + name, doc));
			}
		} catch (Exception e) {
			throw ErrorFactory.wrap(e);
		}
		context.addRow();
	}

	/**
	 * Sends a form to STS (at STSEndpointOverride, else the region's endpoint), signed for the service
	 * "sts" with the given keys; gives the answer, or throws STS's error.
	 */
	static Document postSts(ConfigSource connection, ServiceClient client, String region, String accessKey, String secretKey,
			String sessionToken, byte[] body) throws EngineException {
		String url = CommonUtils.defaultIfEmpty(connection.getProperty("STSEndpointOverride"), "https://sts." + S3Endpoints.getDomain(region) + "/");
		TimeAuth clock = HeaderUtils.getInjectTimeAuth(connection);
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		headers.put("x-amz-date", clock.format("yyyyMMdd'T'HHmmssZ"));
		HeaderUtils.putHeader(headers, "x-amz-security-token", sessionToken);
		RequestBuilder request = new RequestBuilder(new RequestParams(), url, ClientFactory.getHttpClient(client));
		request.setUrl(url);
		for (Map.Entry<String, String> h : headers.entrySet()) {
			request.setHeader(h.getKey(), h.getValue());
		}
		request.setAuthorization(SignatureBuilder.sign("post", url, headers, body, region, "sts", accessKey, secretKey, clock));
		HttpResponse<byte[]> answer = request.send("post", body);
		if (answer.statusCode() != 200) {
			throw new ErrorHandler(new String[] { "/ErrorResponse/Error/Message" }, new String[] { "/ErrorResponse/Error/Code" })
					.readError(answer.statusCode(), answer.body());
		}
		return RequestPipeline.parse(answer.body());
	}
}
