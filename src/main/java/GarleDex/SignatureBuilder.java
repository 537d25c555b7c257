package GarleDex;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/** AWS Signature Version 4 for S3, from the JDK's Mac and MessageDigest. */
public final class SignatureBuilder {
	static final String ALGORITHM = "AWS4-HMAC-SHA256";

	private SignatureBuilder() {
	}

	/**
	 * The Authorization header of a request. The given headers and the URL's host are signed; the
	 * payload hash is the x-amz-content-sha256 header, or else the hash of the data.
	 */
	public static String sign(String method, String url, Hashtable<String, String> headers, byte[] data, String region,
			String accessId, String secretKey, TimeAuth clock) {
		return sign(method, url, headers, data, region, "s3", accessId, secretKey, clock);
	}

	/** As sign, for another AWS service, such as "sts". */
	public static String sign(String method, String url, Hashtable<String, String> headers, byte[] data, String region,
			String service, String accessId, String secretKey, TimeAuth clock) {
		TreeMap<String, String> signed = new TreeMap<String, String>();
		String request = canonicalRequest(method, url, headers, data, signed);
		return authorization(ALGORITHM, accessId + "/" + scope(clock, region, service), signed, signature(secretKey, clock, region, service, request));
	}

	/**
	 * As sign, with an X.509 certificate's RSA or EC private key (IAM Roles Anywhere): the algorithm is
	 * AWS4-X509-RSA-SHA256 or AWS4-X509-ECDSA-SHA256, the key id the certificate's serial number, and the
	 * signature the key's SHA-256 signature of the string to sign. The headers should hold X-Amz-X509.
	 */
	public static String signX509(String method, String url, Hashtable<String, String> headers, byte[] data, String region,
			String service, X509Certificate certificate, PrivateKey key, TimeAuth clock) throws GeneralSecurityException {
		TreeMap<String, String> signed = new TreeMap<String, String>();
		String request = canonicalRequest(method, url, headers, data, signed);
		String kind = "EC".equals(key.getAlgorithm()) ? "ECDSA" : "RSA";
		Signature signer = Signature.getInstance("SHA256with" + kind);
		signer.initSign(key);
		String algorithm = "AWS4-X509-" + kind + "-SHA256";
		signer.update(stringToSign(algorithm, clock, region, service, request).getBytes(StandardCharsets.UTF_8));
		return authorization(algorithm, certificate.getSerialNumber() + "/" + scope(clock, region, service), signed, HashUtils.hex(signer.sign()));
	}

	/** Puts the headers, lower-case and trimmed, in signed; the canonical request of them and the data. */
	private static String canonicalRequest(String method, String url, Hashtable<String, String> headers, byte[] data, TreeMap<String, String> signed) {
		for (Map.Entry<String, String> h : headers.entrySet()) {
			signed.put(h.getKey().toLowerCase(), h.getValue().trim().replaceAll("\\s+", " "));
		}
		String payloadHash = signed.containsKey("x-amz-content-sha256") ? signed.get("x-amz-content-sha256") : HashUtils.sha256Hex(data);
		return canonicalRequest(method, url, signed, payloadHash);
	}

	private static String authorization(String algorithm, String credential, TreeMap<String, String> signed, String signature) {
		return algorithm + " Credential=" + credential + ", SignedHeaders=" + String.join(";", signed.keySet()) + ", Signature=" + signature;
	}

	/** The canonical request; the host header is added to the lower-case headers as the JDK client sends it. */
	static String canonicalRequest(String method, String url, TreeMap<String, String> headers, String payloadHash) {
		URI uri = URI.create(url);
		int port = uri.getPort();
		boolean defaultPort = port == -1 || port == ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
		headers.put("host", defaultPort ? uri.getHost() : uri.getHost() + ":" + port);
		ArrayList<String[]> query = new ArrayList<String[]>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				int eq = pair.indexOf('=');
				query.add(new String[] { encode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : encode(pair.substring(eq + 1)) });
			}
		}
		query.sort((a, b) -> a[0].equals(b[0]) ? a[1].compareTo(b[1]) : a[0].compareTo(b[0]));
		ArrayList<String> pairs = new ArrayList<String>();
		for (String[] p : query) {
			pairs.add(p[0] + "=" + p[1]);
		}
		StringBuilder sb = new StringBuilder(method.toUpperCase()).append('\n');
		sb.append(CommonUtils.isEmpty(uri.getRawPath()) ? "/" : uri.getRawPath()).append('\n');
		sb.append(String.join("&", pairs)).append('\n');
		for (Map.Entry<String, String> h : headers.entrySet()) {
			sb.append(h.getKey()).append(':').append(h.getValue()).append('\n');
		}
		return sb.append('\n').append(String.join(";", headers.keySet())).append('\n').append(payloadHash).toString();
	}

	/** The hex signature of a canonical request, from the signing key of the date, region and service. */
	static String signature(String secretKey, TimeAuth clock, String region, String canonicalRequest) {
		return signature(secretKey, clock, region, "s3", canonicalRequest);
	}

	static String signature(String secretKey, TimeAuth clock, String region, String service, String canonicalRequest) {
		String toSign = stringToSign(ALGORITHM, clock, region, service, canonicalRequest);
		byte[] key = ("AWS4" + secretKey).getBytes(StandardCharsets.UTF_8);
		for (String part : new String[] { clock.format("yyyyMMdd"), region, service, "aws4_request" }) {
			key = HashUtils.hmacSha256(key, part);
		}
		return HashUtils.hex(HashUtils.hmacSha256(key, toSign));
	}

	private static String stringToSign(String algorithm, TimeAuth clock, String region, String service, String canonicalRequest) {
		return algorithm + "\n" + clock.format("yyyyMMdd'T'HHmmssZ") + "\n" + scope(clock, region, service) + "\n" + HashUtils.sha256Hex(canonicalRequest);
	}

	static String scope(TimeAuth clock, String region) {
		return scope(clock, region, "s3");
	}

	static String scope(TimeAuth clock, String region, String service) {
		return clock.format("yyyyMMdd") + "/" + region + "/" + service + "/aws4_request";
	}

	private static String encode(String raw) {
		return CommonUtils.urlEncode(URLDecoder.decode(raw, StandardCharsets.UTF_8));
	}
}
