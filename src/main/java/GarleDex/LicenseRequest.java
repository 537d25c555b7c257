package GarleDex;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/**
 * A licence request (sys_ActivateLicense, sys_InstallTrialLicense): the inputs go to the licence
 * server that the system property amazons3.licenseserver names. The driver installs no licence
 * itself: what the server answers is reported as the refusal.
 */
final class LicenseRequest {
	static final String SERVER_SETTING = "amazons3.licenseserver";

	private LicenseRequest() {
	}

	/** Sends the request; gives the server's refusal. */
	static EngineException send(RequestParams input) throws EngineException {
		String server = System.getProperty(SERVER_SETTING);
		if (CommonUtils.isEmpty(server)) {
			return ErrorFactory.create("The licence was not installed: no licence server is set ({0}).", SERVER_SETTING);
		}
		StringBuilder form = new StringBuilder();
		for (String name : input.keySet()) {
			form.append(form.length() == 0 ? "" : "&").append(CommonUtils.urlEncode(name)).append('=').append(CommonUtils.urlEncode(input.get(name)));
		}
		RequestBuilder request = new RequestBuilder(input, server, ClientFactory.getHttpClient(null));
		request.setUrl(server);
		request.setContentType("application/x-www-form-urlencoded");
		HttpResponse<byte[]> answer = request.send("post", CommonUtils.toBytes(form.toString()));
		return ErrorFactory.create("The licence was not installed: the licence server answered {0}: {1}", answer.statusCode(),
				new String(answer.body(), StandardCharsets.UTF_8));
	}
}
