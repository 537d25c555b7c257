package GarleDex;

import java.util.ArrayList;

/** Builds a request URL from a base, path segments and query parameters. */
public class UrlBuilder {
	private final StringBuilder url;
	private final ArrayList<NameValuePair> query = new ArrayList<NameValuePair>();
	private boolean encoded;

	public UrlBuilder(String base) {
		url = new StringBuilder(base.endsWith("/") ? base.substring(0, base.length() - 1) : base);
	}

	/** Whether path segments are percent-encoded as they are added. */
	public UrlBuilder encoded(boolean encoded) {
		this.encoded = encoded;
		return this;
	}

	public UrlBuilder addTrailingSlash() {
		url.append('/');
		return this;
	}

	public UrlBuilder addPathSegments(String[] segments) {
		for (String segment : segments) {
			url.append('/').append(encoded ? CommonUtils.urlEncode(segment) : segment);
		}
		return this;
	}

	/** Adds a path whose "/" separate segments, such as an object key. */
	public UrlBuilder appendPath(String path) {
		return addPathSegments(path.split("/", -1));
	}

	public UrlBuilder addQueryParameter(String name, String value) {
		query.add(new NameValuePair(name, value));
		return this;
	}

	/** The URL, with its query when withQuery is set; a URL without a path gets "/". */
	public String toUrl(boolean withQuery) {
		String s = url.toString();
		if (s.indexOf('/', s.indexOf("://") + 3) < 0) {
			s += "/";
		}
		return withQuery && !query.isEmpty() ? s + ClientFactory.toQueryString(query) : s;
	}
}
