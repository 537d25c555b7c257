package GarleDex;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an aggregate input (a set of rows given in one value, such as UploadObject's
 * ObjectInformationAggregate): a JSON array of objects or an XML document.
 */
public final class AggregateParser {
	/** A JSON token: a string, a mark or a bare word (number, true, false, null). */
	private static final Pattern TOKEN = Pattern.compile("\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[\\[\\]{},:]|[^\\s\\[\\]{},:\"]+)");

	private AggregateParser() {
	}

	/**
	 * The rows of the aggregate: the objects of a JSON array (json) or, in an XML document (xml),
	 * the elements named element, whose child elements are the columns. The name of a #TEMP
	 * table is refused: the connection (settings) keeps no temporary tables.
	 */
	public static RequestParams[] parse(ConnectionSettings settings, String text, String inputName, String element,
			boolean json, boolean xml) throws EngineException {
		String t = text.trim();
		if (json && t.startsWith("[")) {
			return parseJson(t, inputName);
		}
		if (xml && t.startsWith("<")) {
			return parseXml(t, element);
		}
		if (t.startsWith("#")) {
			throw ErrorFactory.create("{0}: the temporary table {1} does not exist.", inputName, t);
		}
		throw ErrorFactory.create("{0} must be a JSON array or an XML document.", inputName);
	}

	/** A value of a row as the operation takes it: trimmed, or null. */
	public static String normalize(String value) {
		return value == null ? null : value.trim();
	}

	private static RequestParams[] parseXml(String text, String element) throws EngineException {
		// read as the service's answers are, with external entities off
		NodeList rows = RequestPipeline.parse(CommonUtils.toBytes(text)).getElementsByTagName(element);
		RequestParams[] result = new RequestParams[rows.getLength()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new RequestParams();
			for (Node c = rows.item(i).getFirstChild(); c != null; c = c.getNextSibling()) {
				if (c instanceof Element) result[i].set(c.getNodeName(), c.getTextContent());
			}
		}
		return result;
	}

	/** An array of flat objects: [{"Name": value, ...}, ...]. */
	private static RequestParams[] parseJson(String text, String inputName) throws EngineException {
		ArrayList<String> tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(text);
		int end = 0;
		while (m.lookingAt()) {
			tokens.add(m.group(1));
			end = m.end();
			m.region(end, text.length());
		}
		ArrayList<RequestParams> rows = new ArrayList<RequestParams>();
		int i = 1;
		boolean ok = end == text.length() && tokens.size() > 1;
		while (ok && !at(tokens, i).equals("]")) {
			ok = at(tokens, i++).equals("{");
			RequestParams row = new RequestParams();
			while (ok && !at(tokens, i).equals("}")) {
				String name = at(tokens, i), value = at(tokens, i + 2);
				ok = name.startsWith("\"") && at(tokens, i + 1).equals(":") && !"[]{},:".contains(value);
				row.set(unquote(name), value.equals("null") ? null : unquote(value));
				i += 3;
				if (at(tokens, i).equals(",")) i++;
			}
			rows.add(row);
			i++;
			if (ok && at(tokens, i).equals(",")) i++;
		}
		if (!ok || i != tokens.size() - 1) {
			throw ErrorFactory.create("{0} is not a valid JSON array of objects.", inputName);
		}
		return rows.toArray(new RequestParams[0]);
	}

	/** The token at i, or "" past the end. */
	private static String at(ArrayList<String> tokens, int i) {
		return i < tokens.size() ? tokens.get(i) : "";
	}

	private static String unquote(String token) {
		if (!token.startsWith("\"")) return token;
		StringBuilder s = new StringBuilder();
		for (int i = 1; i < token.length() - 1; i++) {
			char c = token.charAt(i);
			if (c == '\\') {
				c = token.charAt(++i);
				if (c == 'u') {
					c = (char) Integer.parseInt(token.substring(i + 1, i + 5), 16);
					i += 4;
				} else {
					int k = "bfnrt".indexOf(c);
					if (k >= 0) c = "\b\f\n\r\t".charAt(k);
				}
			}
			s.append(c);
		}
		return s.toString();
	}
}
