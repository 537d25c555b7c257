package GarleDex;

import java.util.ArrayList;
import java.util.TreeMap;

/** Presigned S3 URLs (SigV4 in the query string): only the host is signed, the payload is unsigned. */
public final class Presigner {
	private Presigner() {
	}

	public static String presign(String method, String url, ArrayList<NameValuePair> queryParams, String region,
			String accessKey, String secretKey, String sessionToken, TimeAuth clock, String expires) {
		ArrayList<NameValuePair> query = new ArrayList<NameValuePair>(queryParams);
		if (!CommonUtils.isEmpty(sessionToken)) {
			query.add(new NameValuePair("X-Amz-Security-Token", sessionToken));
		}
		query.add(new NameValuePair("X-Amz-Algorithm", SignatureBuilder.ALGORITHM));
		query.add(new NameValuePair("X-Amz-Date", clock.format("yyyyMMdd'T'HHmmssZ")));
		query.add(new NameValuePair("X-Amz-SignedHeaders", "host"));
		query.add(new NameValuePair("X-Amz-Expires", expires));
		query.add(new NameValuePair("X-Amz-Credential", accessKey + "/" + SignatureBuilder.scope(clock, region)));
		String request = SignatureBuilder.canonicalRequest(method, url + ClientFactory.toQueryString(query),
				new TreeMap<String, String>(), "UNSIGNED-PAYLOAD");
		query.add(new NameValuePair("X-Amz-Signature", SignatureBuilder.signature(secretKey, clock, region, request)));
		return url + ClientFactory.toQueryString(query);
	}
}
