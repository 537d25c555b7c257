package GarleDex;

/** A name and its value, such as one query parameter of a request. */
public class NameValuePair {
	public final String name;
	public final String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
