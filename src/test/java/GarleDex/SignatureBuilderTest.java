package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class SignatureBuilderTest {
	/** The "GET Object" example of the AWS SigV4 documentation for S3. */
	@Test
	void signsTheAwsGetObjectExample() throws Exception {
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("Range", "bytes=0-9");
		headers.put("x-amz-content-sha256", HashUtils.sha256Hex((byte[]) null));
		headers.put("x-amz-date", "20130524T000000Z");
		String auth = SignatureBuilder.sign("GET", "https://examplebucket.s3.amazonaws.com/test.txt", headers, null, "us-east-1",
				"AKIAIOSFODNN7EXAMPLE", "wJalrXUtnFEMI/K7MDENG/bPxRfiCYEXAMPLEKEY", TimeAuth.parse("20130524T000000Z"));
		assertEquals("AWS4-HMAC-SHA256 Credential=AKIAIOSFODNN7EXAMPLE/20130524/us-east-1/s3/aws4_request, "
				+ "SignedHeaders=host;range;x-amz-content-sha256;x-amz-date, "
				+ "Signature=f0e8bdb87c964420e857bd35b5d6ed310bd44f0170aba48dd91039c6036bdb41", auth);
	}
}
